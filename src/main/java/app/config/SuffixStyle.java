package app.config;

/**
 * How TextFormatter draws the unit after an amount: at this share of the text size.
 */
public class SuffixStyle {
    public float relativeSize = 0.6f;
}

package app.config;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads image URLs into views through Glide.
 */
public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * The resource shows while the image loads.
     */
    public static void loadWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).into(imageView);
    }

    /**
     * The resource shows when the url is empty or fails to load.
     */
    public static void loadWithDefault(ImageView imageView, String url, int defaultRes) {
        Glide.with(imageView).load(url).error(defaultRes).fallback(defaultRes).into(imageView);
    }

    /**
     * The resource shows while the image loads, and stays when the url is empty or fails.
     */
    public static void display(ImageView imageView, String url, int defaultRes) {
        Glide.with(imageView).load(url).placeholder(defaultRes).error(defaultRes).fallback(defaultRes).into(imageView);
    }
}

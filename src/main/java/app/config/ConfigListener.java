package app.config;

public interface ConfigListener {
    /**
     * A config request or the user request has ended: answered, refused or failed.
     */
    void onConfigEnd();
}

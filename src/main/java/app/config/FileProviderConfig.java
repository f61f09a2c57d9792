/*
 * Holds the file provider authority, a package name followed by ".fileprovider", plus an extra
 * text field.
 */
package app.config;

public class FileProviderConfig {
    public static String extraText = "";

    public static String fileProviderAuthority = String.format("%1$s.fileprovider", "com.prilatia.poetry");
}

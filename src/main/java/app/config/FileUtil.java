/*
 * Small UTF-8 text file helpers: write or append a string, read a whole file back, and delete a
 * file that exists.
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static void writeString(File file, String text, boolean append) throws IOException {
        // With append false the file is truncated first; the stream closes even when write throws.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The file's text, or null when the file does not exist.
     */
    public static String readString(File file) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            // Reads until the buffer, sized from file.length(), is full or the stream ends; only
            // the bytes actually read are decoded, so an empty file gives "".
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        }
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }
}

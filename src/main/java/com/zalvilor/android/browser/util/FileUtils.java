/*
 * Two static helpers: readFile returns the whole file as one string, and writeFile replaces the
 * file's content, both in UTF-8.
 */
package com.zalvilor.android.browser.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Reads and writes small UTF-8 text files (the home page's cache).
 */
public class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The file's text, or null for a null path, a missing file or a read error.
     */
    public static String readFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the file, so an empty file yields an empty string, not
            // null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the text, making the parent folders; a null path writes nothing.
     */
    public static void writeFile(String path, String text) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file. If the folders could not be made it throws,
        // and the error is only printed, leaving no file.
        try (OutputStream out = new FileOutputStream(file)) {
            // text must not be null, because its bytes are taken directly.
            out.write(text.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

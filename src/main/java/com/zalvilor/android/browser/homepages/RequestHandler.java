/*
 * Builds a small HTML page on a background thread and writes it to the stream it was given. run
 * chooses by URI scheme: a file URI lists the folder's entries, and anything else lists the saved
 * bookmarks, both through writeLink. The caller starts the thread and reads the other end of the
 * stream. The output is closed in every case, so the reader sees the page end even after a write
 * error.
 */
package com.zalvilor.android.browser.homepages;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvilor.android.browser.Bookmarks;
import com.zalvilor.android.browser.R;
import com.wcc.framework.log.NLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes a generated HTML page for HomeProvider on its own thread: the local home page for a
 * content URI, or the listing of a folder for a file URI. The stream is closed when done.
 */
public class RequestHandler extends Thread {

    private static final String TAG = "RequestHandler";

    private final Context context;
    private final Uri uri;
    private final OutputStream output;

    public RequestHandler(Context context, Uri uri, OutputStream output) {
        this.context = context;
        this.uri = uri;
        this.output = output;
    }

    @Override
    public void run() {
        try {
            Writer writer = new OutputStreamWriter(output, "UTF-8");
            if ("file".equals(uri.getScheme())) {
                writeFolder(writer);
            } else {
                writeHomePage(writer);
            }
            // The writer buffers, so it must be flushed before output is closed directly; closing
            // output alone would drop the buffered text.
            writer.flush();
        } catch (IOException e) {
            NLog.error(TAG, "Failed to write: %s", uri);
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                NLog.error(TAG, "Failed to close: %s", uri);
            }
        }
    }

    private void writeHomePage(Writer writer) throws IOException {
        String title = TextUtils.htmlEncode(context.getString(R.string.app_name));
        writer.write("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>");
        writer.write("<h1>" + title + "</h1><ul>");
        // Each entry is a String[] with the title at index 0 and the URL at index 1.
        for (String[] page : Bookmarks.getPages(context, false)) {
            writeLink(writer, page[1], page[0]);
        }
        writer.write("</ul></body></html>");
    }

    private void writeFolder(Writer writer) throws IOException {
        File folder = new File(uri.getPath());
        String path = TextUtils.htmlEncode(folder.getAbsolutePath());
        writer.write("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>");
        writer.write("<h1>" + path + "</h1><ul>");
        // listFiles gives null when the path is not a directory or cannot be read, which leaves
        // the list empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                writeLink(writer, "file://" + file.getAbsolutePath(), file.getName());
            }
        }
        writer.write("</ul></body></html>");
    }

    private void writeLink(Writer writer, String url, String text) throws IOException {
        // Both parts are HTML-escaped, so an ampersand in a URL becomes &amp; inside the
        // attribute. An empty title shows the URL instead.
        writer.write("<li><a href=\"" + TextUtils.htmlEncode(url) + "\">"
                + TextUtils.htmlEncode(TextUtils.isEmpty(text) ? url : text) + "</a></li>");
    }
}

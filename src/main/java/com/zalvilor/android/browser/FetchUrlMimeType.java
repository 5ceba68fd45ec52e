/*
 * Resolves a download's MIME type on a background thread before handing the download to
 * BrowserDownloadManager. run() sends a HEAD request carrying the user agent and cookie. From a
 * 200 response it keeps the bare Content-Type and the Content-Disposition header, then replaces a
 * generic type with one guessed from the URL's extension. startDownload is called in every case,
 * with null values when the request fails or returns another status.
 */
package com.zalvilor.android.browser;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.zalvilor.android.browser.download.BrowserDownloadManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Must be started with start(), since calling run() directly would perform the network request on
 * the calling thread.
 */
class FetchUrlMimeType extends Thread {
    private Controller controller;
    private Context context;
    private DownloadManager.Request request;
    private String url;
    private String cookie;
    private String userAgent;

    public FetchUrlMimeType(Controller controller, Context context, DownloadManager.Request request, String url, String cookie, String userAgent) {
        this.controller = controller;
        this.context = context;
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        String mimeType = null;
        String contentDisposition = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");

            if (userAgent != null) {
                connection.addRequestProperty("User-Agent", userAgent);
            }
            // An empty cookie string is treated like no cookie and sends no header.
            if (cookie != null && cookie.length() > 0) {
                connection.addRequestProperty("Cookie", cookie);
            }

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                mimeType = connection.getContentType();
                if (mimeType != null) {
                    // Parameters after the first semicolon are dropped, so "text/html;
                    // charset=utf-8" becomes "text/html".
                    int index = mimeType.indexOf(';');
                    if (index != -1) {
                        mimeType = mimeType.substring(0, index);
                    }
                }

                contentDisposition = connection.getHeaderField("Content-Disposition");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (mimeType != null) {
            // These two types say little about the file, so the URL's extension is consulted. For
            // a URL ending in "report.pdf", MimeTypeMap maps "pdf" to "application/pdf", which
            // replaces both the local value and the request's type. If no mapping exists, the
            // server's type is kept.
            if (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/octet-stream")) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type != null) {
                    mimeType = type;
                    request.setMimeType(type);
                }
            }
        }

        BrowserDownloadManager.getInstance().startDownload(controller, context, request, url, contentDisposition, mimeType, userAgent);
    }
}

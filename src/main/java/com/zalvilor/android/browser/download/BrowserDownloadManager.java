/*
 * Fills in a DownloadManager request for a file the browser was asked to download, queues it with
 * the system service, then tells the user with a toast. The one shared instance holds no state.
 */
package com.zalvilor.android.browser.download;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zalvilor.android.browser.Controller;
import com.zalvilor.android.browser.R;

/**
 * Queues downloads with the system DownloadManager.
 */
public class BrowserDownloadManager {

    private static final BrowserDownloadManager instance = new BrowserDownloadManager();

    public static BrowserDownloadManager getInstance() {
        return instance;
    }

    /**
     * May be called from any thread; the toast is shown on the main thread.
     */
    public void startDownload(Controller controller, final Context context, DownloadManager.Request request,
                              String url, String contentDisposition, String mimeType, String userAgent) {
        // The name comes from the Content-Disposition header when there is one, else from the
        // URL's last path segment, with an extension from the MIME type when needed. It serves as
        // both the title and the saved file's name.
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setTitle(fileName);
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // A toast needs a thread with a Looper, so it is posted to the main looper rather than
        // made on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(R.string.download_started, fileName),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}

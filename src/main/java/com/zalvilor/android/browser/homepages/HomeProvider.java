package com.zalvilor.android.browser.homepages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.WebResourceResponse;

import com.zalvilor.android.browser.BrowserSettings;
import com.wcc.framework.log.NLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class HomeProvider extends ContentProvider {

    private static final String TAG = "HomeProvider";

    public static final String AUTHORITY = "com.privatebrowser.securebrowsing.incognito.home";
    public static final String CONTENT_URI_PREFIX =
            "content://" + AUTHORITY + "/";

    /**
     * The caller gets pipe[0] to read from. pipe[1] is wrapped so that RequestHandler gets an
     * output stream, and the handler runs on its own thread so reading can go on while it writes.
     * On IOException the URI is logged and null is returned.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            ParcelFileDescriptor fd = pipe[1];
            AssetFileDescriptor afd = new AssetFileDescriptor(fd, 0,
                    AssetFileDescriptor.UNKNOWN_LENGTH);
            new RequestHandler(getContext(), uri, afd.createOutputStream()).start();
            return pipe[0];
        } catch (IOException e) {
            NLog.error(TAG, "Failed to handle request: %s", uri);
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Returns null when no case matches or when any step throws.
     */
    public static WebResourceResponse createWebResponse(Context context, String url) {
        try {
            //处理本地h5首页
            if (BrowserSettings.getInstance().isLocalHomePageEnabled() && url.startsWith("content://")) {
                Uri uri = Uri.parse(url);
                if (HomeProvider.AUTHORITY.equals(uri.getAuthority())) {
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    return new WebResourceResponse("text/html", "utf-8", stream);
                }
            }

            //处理market协议的网址
            if (url.startsWith("market://")) {
                // Market links get an empty text/plain body instead of being loaded.
                ByteArrayInputStream stream = new ByteArrayInputStream("".getBytes());
                return new WebResourceResponse("text/plain", "utf-8", stream);
            }

            //处理本地网页
            if (BrowserSettings.getInstance().isLocalFileBrowsingEnabled() && isLocalDirectory(url)) {
                // The handler thread writes into outputStream while the WebView reads from the
                // connected inputStream.
                PipedInputStream inputStream = new PipedInputStream();
                PipedOutputStream outputStream = new PipedOutputStream(inputStream);
                Uri uri = Uri.parse(url);
                new RequestHandler(context, uri, outputStream).start();
                return new WebResourceResponse("text/html", "utf-8", inputStream);
            }
        }catch (Exception e){
           e.printStackTrace();
        }
        return null;
    }

    private static boolean isLocalDirectory(String url) {
        if (!url.startsWith("file:///")) {
            return false;
        }
        String path = url.substring(7);
        if (!new File(path).isDirectory()) {
            return false;
        }
        return true;
    }

}

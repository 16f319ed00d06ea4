package com.syviza.teleport.filter;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Callbacks that FilterReceiver invokes, at most one per received broadcast.
 */
public interface FilterResultListener {
    void onBitmapReady(Bitmap bitmap);

    void onTaskIdReceived(long taskId);

    void onUriReady(Uri uri);
}

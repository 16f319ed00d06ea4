/*
 * Receives the results that FilterReceiver decodes: a bitmap, a segmentation time or a Uri.
 */
package com.syviza.teleport.filter;

import android.graphics.Bitmap;
import android.net.Uri;

public interface FilterResultListener {
    void onBitmapReady(Bitmap bitmap);

    void onSegmentationDone(long execTime);

    void onUriReady(Uri uri);
}

/*
 * Broadcast receiver that turns results from the image processing service into
 * FilterResultListener calls. It chooses the call from the job type extra. A segmentation job
 * yields a Uri or an execution time. Hair colour, hair colour collage and skin colour jobs yield a
 * bitmap.
 */
package com.syviza.teleport.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

import com.syviza.teleport.service.ImageProcessingSerivce;
import com.syviza.teleport.utils.LogUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FilterReceiver extends BroadcastReceiver {
    private final FilterResultListener listener;

    public FilterReceiver(FilterResultListener filterResultListener) {
        Intrinsics.checkParameterIsNotNull(filterResultListener, "listener");
        this.listener = filterResultListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            ImageProcessingSerivce.Companion companion = ImageProcessingSerivce.Companion;
            LogUtils.debug(this, "Intent with jobtype " + intent.getStringExtra(companion.getExtraJobType()) + " received");
            // Intrinsics.areEqual accepts null, so a missing job type, or any type not listed
            // below, matches no branch and the broadcast is dropped.
            String stringExtra = intent.getStringExtra(companion.getExtraJobType());
            // A segmentation result carries either a temp-file Uri or, when that extra is absent,
            // an execution time. The execution time is passed on to onSegmentationDone, and a missing
            // time reads as 0.
            if (Intrinsics.areEqual((Object) stringExtra, (Object) companion.getJobSegmentation())) {
                if (intent.hasExtra(companion.getExtraTempFile())) {
                    FilterResultListener filterResultListener = this.listener;
                    Parcelable parcelableExtra = intent.getParcelableExtra(companion.getExtraTempFile());
                    // hasExtra alone does not rule out a null value. A null value fails this check
                    // and throws before the listener runs, and a Parcelable that is not a Uri
                    // fails the cast.
                    Intrinsics.checkExpressionValueIsNotNull((Object) parcelableExtra, "intent.getParcelableExtr\u2026cessingSerivce.TEMP_FILE)");
                    filterResultListener.onUriReady((Uri) parcelableExtra);
                    return;
                }
                this.listener.onSegmentationDone(intent.getLongExtra(companion.getExtraExecTime(), 0));
            } else if (Intrinsics.areEqual((Object) stringExtra, (Object) companion.getJobHairColor()) || Intrinsics.areEqual((Object) stringExtra, (Object) companion.getJobHairColorCollage()) || Intrinsics.areEqual((Object) stringExtra, (Object) companion.getJobSkinColor())) {
                FilterResultListener filterResultListener2 = this.listener;
                Parcelable parcelableExtra2 = intent.getParcelableExtra(companion.getExtraBitmap());
                // A missing bitmap extra throws here, so onBitmapReady never gets null.
                Intrinsics.checkExpressionValueIsNotNull((Object) parcelableExtra2, "intent.getParcelableExtr\u2026rocessingSerivce.DST_BMP)");
                filterResultListener2.onBitmapReady((Bitmap) parcelableExtra2);
            }
        }
    }
}

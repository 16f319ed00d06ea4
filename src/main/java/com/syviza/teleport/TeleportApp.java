/*
 * Application class that starts the app's libraries in onCreate and keeps the current image state
 * in static fields shared across the process. The Companion object forwards to the static getters
 * and assign methods, and its clear method nulls all four values. FilterReceiver is built with
 * this instance as its FilterResultListener. onUriReady and onBitmapReady store what they receive
 * into the same static fields that Companion reads.
 */
package com.syviza.teleport;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.revenuecat.purchases.Purchases;
import com.syviza.teleport.filter.FilterReceiver;
import com.syviza.teleport.filter.FilterResultListener;
import com.syviza.teleport.service.ImageProcessingSerivce;
import com.syviza.teleport.permissions.AnalyticsTracker;
import com.syviza.teleport.utils.LogUtils;
import com.syviza.teleport.layout.ModelLoader;
import com.syviza.teleport.logging.CrashlyticsTree;

import io.fabric.sdk.android.Fabric;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.context.GlobalContextKt;
import timber.log.Timber;

public final class TeleportApp extends MultiDexApplication  implements FilterResultListener {

    public static final Companion Companion = new Companion(null);
    /**
     * Static, so these values outlive individual activities and are shared by every caller until
     * reassigned or cleared.
     */
    private static Bitmap filterBitmap;
    private static int[] pixels;
    private static Bitmap thumbnail;
    private static Uri imageUri;

    /**
     * Created once per application instance, so registerFilterReceiver and
     * unregisterFilterReceiver act on the same receiver object.
     */
    private final FilterReceiver filterReceiver = new FilterReceiver(this);

    public static final int[] getPixels() {
        return pixels;
    }

    public static final Bitmap getFilterBitmap() {
        return filterBitmap;
    }

    public static final Bitmap getThumbnail() {
        return thumbnail;
    }

    public static final Uri getImageUri() {
        return imageUri;
    }


    public final void registerFilterReceiver() {
        LogUtils.debug(this, "Register application receiver");
        // Subscribes only to the action string from ImageProcessingSerivce.Companion.getAction();
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.filterReceiver, new IntentFilter(ImageProcessingSerivce.Companion.getAction()));
    }

    public final void unregisterFilterReceiver() {
        LogUtils.debug(this, "Unregister application receiver");
        // LocalBroadcastManager drops every filter registered for this receiver, so one call
        // undoes all earlier registerFilterReceiver calls.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.filterReceiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Purchases.configure(this, "YOUR_REVENUECAT_API_KEY");
        // StartupBlock supplies this instance as Koin's Android context and loads the app modules.
        GlobalContextKt.startKoin(new StartupBlock(this));
        Timber.plant(new CrashlyticsTree());
        ModelLoader.Holder.INSTANCE.initialize(this);
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        AnalyticsTracker.INSTANCE.initialize(this);
        // A fresh ActivityLogger is registered, so from here on every activity's start, resume,
        // pause and destroy is logged.
        this.registerActivityLifecycleCallbacks(new ActivityLogger());
    }

    public static final void assignPixels(int[] value) {
        pixels = value;
    }

    public static final void assignFilterBitmap(Bitmap value) {
        filterBitmap = value;
    }

    public static final void assignImageUri(Uri value) {
        imageUri = value;
    }

    public static final void assignThumbnail(Bitmap value) {
        thumbnail = value;
    }

    @Override
    public void onUriReady(Uri uri) {
        // A null uri throws here, before the static field is changed.
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        TeleportApp.assignImageUri(uri);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        TeleportApp.assignFilterBitmap(bitmap);
    }

    @Override
    public void onSegmentationDone(long execTime) {
    }

    public static final class Companion {

        public final void setPixels(int[] value) {
            TeleportApp.assignPixels(value);
        }

        public final void setThumbnail(Bitmap bitmap) {
            TeleportApp.assignThumbnail(bitmap);
        }

        public final Bitmap getThumbnail() {
            return TeleportApp.getThumbnail();
        }

        public final Uri getImageUri() {
            return TeleportApp.getImageUri();
        }

        /**
         * Resets all four shared values to null; each getter then returns null until a new value
         * is assigned.
         */
        public final void clear() {
            this.setImageUri((Uri) null);
            this.setThumbnail((Bitmap) null);
            this.setFilterBitmap((Bitmap) null);
            this.setPixels((int[]) null);
        }

        private Companion() {
        }

        public final void setImageUri(Uri uri) {
            TeleportApp.assignImageUri(uri);
        }


        public final int[] getPixels() {
            return TeleportApp.getPixels();
        }

        public final Bitmap getFilterBitmap() {
            return TeleportApp.getFilterBitmap();
        }

        public final void setFilterBitmap(Bitmap bitmap) {
            TeleportApp.assignFilterBitmap(bitmap);
        }

        /**
         * Delegates to the private constructor whatever marker is passed; the static Companion
         * field is created through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

// Stand-in for Crashlytics' NDK kit (not served here): a kit Fabric is started with.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}

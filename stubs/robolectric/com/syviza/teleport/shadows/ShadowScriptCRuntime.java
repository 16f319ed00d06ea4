// Stand-in for the platform's ScriptC support check, which Robolectric's compat changes answer as for the newest target.
package com.syviza.teleport.shadows;

import android.renderscript.ScriptC;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ScriptC scripts run for apps that target API levels below 36, as on a device. */
@Implements(ScriptC.class)
public class ShadowScriptCRuntime {

    private static final int FIRST_UNSUPPORTED_TARGET = 36;

    @Implementation
    protected static void throwExceptionIfScriptCUnsupported() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= FIRST_UNSUPPORTED_TARGET) {
            throw new UnsupportedOperationException("ScriptC scripts are not supported when targeting an API Level >= 36.");
        }
    }
}

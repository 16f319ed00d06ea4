// Stand-in for AATKit's configuration (ad SDK, not served here): keeps what it is given.
package com.intentsoftware.addapptr;

import android.app.Application;

public class AATKitConfiguration {
    public final Application application;
    public AATKit.Delegate delegate;
    public int testModeAccountId;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public void setDelegate(AATKit.Delegate delegate) {
        this.delegate = delegate;
    }

    public void setTestModeAccountId(int testModeAccountId) {
        this.testModeAccountId = testModeAccountId;
    }
}

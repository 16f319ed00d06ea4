// Stand-in for Fabric (not served here): records the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    public static final List<Kit> kits = new ArrayList<>();

    public static Fabric with(Context context, Kit... started) {
        kits.addAll(Arrays.asList(started));
        return new Fabric();
    }
}

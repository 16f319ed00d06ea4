// Stand-in for AATKit's placement sizes (ad SDK, not served here).
package com.intentsoftware.addapptr;

public enum PlacementSize {
    Fullscreen
}

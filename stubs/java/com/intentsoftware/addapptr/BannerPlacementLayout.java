// Stand-in for AATKit's banner view (ad SDK, not served here): only named by the delegate.
package com.intentsoftware.addapptr;

public class BannerPlacementLayout {
}

// Stand-in for AATKit's VAST ad data (ad SDK, not served here): only named by the delegate.
package com.intentsoftware.addapptr.ad;

public class VASTAdData {
}

package com.syviza.teleport;

/**
 * Raw resources use type byte 0x0f, with entries indexed 0 through 2.
 */
public final class R$raw {
        public static final int anjam = 0x7f0f0000;
        public static final int apn_mraid = 0x7f0f0001;
        public static final int sdkjs = 0x7f0f0002;
}

package com.syviza.teleport;

/**
 * Navigation graphs use type byte 0x0e; nav_main is the only entry, index 0.
 */
public final class R$navigation {
        public static final int nav_main = 0x7f0e0000;
}

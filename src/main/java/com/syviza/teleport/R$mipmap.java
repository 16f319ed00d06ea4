package com.syviza.teleport;

/**
 * Mipmap resources use type byte 0x0d; ic_launcher is entry 0.
 */
public final class R$mipmap {
        public static final int ic_launcher = 0x7f0d0000;
}

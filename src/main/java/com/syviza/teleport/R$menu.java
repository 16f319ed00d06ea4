package com.syviza.teleport;

/**
 * Menu resources use type byte 0x0c; this single entry is index 0.
 */
public final class R$menu {
        public static final int ucrop_menu_activity = 0x7f0c0000;
}

package com.syviza.teleport;

/** What the Android build generates; only the flavour is read. */
public final class BuildConfig {
    public static final String FLAVOR = "mainapp";
}

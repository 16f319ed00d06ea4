package com.syviza.teleport;

/**
 * Bitcode holder of the RenderScript script "color", as the RenderScript compiler would generate it;
 * it carries no bitcode here: the script runs in the RenderScript stand-in.
 */
public class ColorScriptResources {

    public static byte[] getBitcode32() {
        return new byte[0];
    }

    public static byte[] getBitcode64() {
        return new byte[0];
    }
}

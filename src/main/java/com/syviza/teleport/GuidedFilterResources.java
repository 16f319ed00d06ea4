package com.syviza.teleport;

/**
 * Bitcode holder of the RenderScript script "guided_filter", as the RenderScript compiler would generate it;
 * it carries no bitcode here: the script runs in the RenderScript stand-in.
 */
public class GuidedFilterResources {

    public static byte[] getBitcode32() {
        return new byte[0];
    }

    public static byte[] getBitcode64() {
        return new byte[0];
    }
}

/*
 * Builds the TensorFlow graph used for segmentation from an encrypted asset. loadGraph reads the
 * text of watermark2.png and trims it into a key alias. It then passes the encrypted graph.af
 * stream, the caller's signature hash and that alias to AssetDecryptor for AES/CBC/PKCS5Padding
 * decryption, and imports the resulting bytes into a new Graph. Companion.preload does nothing, so
 * Holder.initialize has no effect.
 */
package com.syviza.teleport.layout;

import android.content.Context;
import android.content.res.AssetManager;

import com.syviza.teleport.crypto.AssetDecryptor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import org.tensorflow.Graph;

public final class ModelLoader {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void preload(Context context) {
            // Intentionally does nothing.
        }

        private Companion() {
        }
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();

        public final void initialize(Context context) {
            Companion.preload(context);
        }

        private Holder() {
        }
    }

    public final Graph loadGraph(AssetManager assetManager, byte[] signature) {
        try {
            InputStream watermarkStream = assetManager.open("watermark2.png");
            Reader inputStreamReader = new InputStreamReader(watermarkStream, Charsets.UTF_8);
            // An InputStreamReader is never a BufferedReader, so this always wraps it in an
            // 8192-char buffer.
            BufferedReader bufferedReader = inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
            Throwable readError = null;
            String watermark;
            try {
                watermark = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable error) {
                readError = error;
                throw error;
            } finally {
                // Passing readError lets closeFinally attach a failure on close as a suppressed
                // exception instead of hiding the read error.
                CloseableKt.closeFinally(bufferedReader, readError);
            }
            // Drops the first 17 characters and the last one: a 30-character text yields its
            // characters 17 to 28, twelve in all, and a text of 18 characters or fewer yields an
            // empty alias.
            String keyAlias = StringsKt.dropLast(StringsKt.drop(watermark, 17), 1);
            InputStream inputStream = assetManager.open("graph.af");
            Graph graph = new Graph();
            AssetDecryptor assetDecryptor = AssetDecryptor.instance;
            // The decrypted bytes must be a serialised GraphDef; importGraphDef rejects anything
            // else with an exception that the catch below rethrows.
            graph.importGraphDef(assetDecryptor.decrypt(inputStream, "ASSET_KEY_PLACEHOLDER", signature, keyAlias, "AES/CBC/PKCS5Padding", "AES"));
            return graph;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

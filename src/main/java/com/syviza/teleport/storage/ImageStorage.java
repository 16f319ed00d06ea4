package com.syviza.teleport.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Storage used by the app
 */

public interface ImageStorage {

    /**
     * Return an image file for a given storage type
     */
    File getDirectory(long storageType);

    /**
     * Companion object of the interface
     */
    final class Defaults {
        /**
         * Shared instance
         */
        static final Defaults instance;

        /**
         * Private initializer
         */
        private Defaults() {}

        static {
            Defaults defaults = new Defaults();
            instance = defaults;
        }
    }

    /**
     * Shared companion instance
     */
    Defaults defaults = Defaults.instance;

    /**
     * Weak ref to the context
     */
    WeakReference<Context> getContextRef();

    /**
     * Helper class used to create image files and resolve their directories
     */
    final class ImageFiles {

        /**
         * Create a new file object
         */
        public static File createFile(ImageStorage imageStorage, long storageType) {
            // The name carries only the time of day, so 14:05:09.123 gives img_140509123.jpg. The
            // same clock time on another day produces the same name, and the existing file would
            // be overwritten.
            SimpleDateFormat df = new SimpleDateFormat("HHmmssSSS", Locale.US);
            String currentTimeStamp = df.format(new Date());
            return new File(typeDirectory(imageStorage, storageType), "/img_" + currentTimeStamp + ".jpg");
        }

        /**
         * Resolve the primary directory: types 0 to 4 live in app storage,
         * any other type in the public pictures directory
         */
        private static File resolveDirectory(ImageStorage imageStorage, long storageType) {
            // Types 0 to 4 use internal app storage and fall back to the external cache only when
            // the first lookup returns null. Every other type goes to the public Pictures/Teleport
            // folder.
            if (storageType == 2L || storageType == 1L || storageType == 0L || storageType == 3L
                    || storageType == 4L) {

                File dir = filesDirectory(imageStorage);
                if (dir == null)
                    dir = externalCacheDirectory(imageStorage);

                return dir;
            }
            return picturesDirectory(imageStorage);
        }

        /**
         * Return the directory for this storage type, creating it if needed
         * @param storageType storage type
         * @return return the directory for this storage type
         */
        private static File typeDirectory(ImageStorage imageStorage, long storageType) {
            // Type 5 is written straight into the resolved folder. Every other type gets an
            // imgs/<type> subfolder, so type 3 lands in filesDir/imgs/3.
            if (storageType == 5L) {
                File dir = resolveDirectory(imageStorage, storageType);
                if (dir != null && !dir.exists())
                    dir.mkdirs();
                return dir;
            } else {
                // If resolveDirectory returns null because the context was collected, File(null,
                // child) resolves to the absolute path /imgs/<type>.
                File dir = new File(resolveDirectory(imageStorage, storageType), "/imgs/" + storageType);
                if (!dir.exists())
                    dir.mkdirs();
                return dir;
            }
        }

        /**
         * Return the files directory
         * @return return the files directory
         */
        private static File filesDirectory(ImageStorage imageStorage) {
            // The context is held weakly, so this returns null once the context has been
            // collected.
            Context context = (imageStorage.getContextRef()).get();
            return context != null ? context.getFilesDir() : null;
        }

        /**
         * Clear the cache
         */
        public static void clearCache(ImageStorage imageStorage) {
            // Only types 0 to 4 are cleared, and the public pictures folder is never touched.
            // typeDirectory creates each folder as a side effect. Only direct children are
            // deleted.
            for (long i = 0L; i <= 4L; i++) {
                File dir = typeDirectory(imageStorage, i);
                if (dir != null && dir.isDirectory()) {
                    for (File child : dir.listFiles()) {
                        child.delete();
                    }
                }
            }
        }

        /**
         * Return the external cache directory
         * @return return the external cache directory
         */
        private static File externalCacheDirectory(ImageStorage imageStorage) {
            Context context = (imageStorage.getContextRef()).get();
            return context != null ? context.getExternalCacheDir() : null;
        }

        /**
         * Return the pictures directory
         * @return return the pictures directory
         */
        private static File picturesDirectory(ImageStorage imageStorage) {
            // This only builds the path. typeDirectory is where the folder gets created.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Teleport");
            return file;
        }
    }
}

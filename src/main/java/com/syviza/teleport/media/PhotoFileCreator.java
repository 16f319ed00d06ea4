/*
 * Singleton that returns a fresh JPEG path inside a "Teleport" folder in external storage, named
 * from the current time down to the millisecond. It creates the folder when it is missing, and
 * deletes any file that already has the same name so the caller receives an empty path.
 */
package com.syviza.teleport.media;

import android.os.Environment;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PhotoFileCreator {
  @NotNull
  public static final PhotoFileCreator INSTANCE;

  @NotNull
  public final File createImageFile() {
    File dir = new File(Environment.getExternalStorageDirectory(), "/Teleport");
    if (!dir.exists()) {
      // Creates only the final folder level, and the result is not checked.
      dir.mkdir();
    }

    // The date and time, e.g. 2020-05-17 14:03:07.042 becomes "20200517_140307042".
    String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US)).format(new Date());
    File image = new File(dir, "/IMG_" + timeStamp + ".jpg");
    if (image.exists()) {
      image.delete();
    }

    return image;
  }

  private PhotoFileCreator() {
  }

  static {
    PhotoFileCreator instance = new PhotoFileCreator();
    INSTANCE = instance;
  }
}

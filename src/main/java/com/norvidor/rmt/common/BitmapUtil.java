/*
 * Loads a picture from a file and rescales it; decodeFile returns null when the file is missing or
 * is no image.
 */
package com.norvidor.rmt.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {

    public static Bitmap getBitmapFromFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap changBitmapSize(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width by height, with filtering on.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

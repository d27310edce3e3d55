/*
 * Saves a bitmap to a path as PNG; IO failures are printed and never thrown to the caller.
 */
package com.norvidor.rmt.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Writes the bitmap as a PNG file, creating its folder. */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // A path without a folder makes getParentFile return null; mkdirs does nothing when the
        // folder already exists.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

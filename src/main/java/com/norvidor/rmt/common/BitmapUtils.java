/*
 * Passes the bitmap on to ImageUtils.saveBitmap.
 */
package com.norvidor.rmt.common;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        ImageUtils.saveBitmap(bitmap, path);
    }
}

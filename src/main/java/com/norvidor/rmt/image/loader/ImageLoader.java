package com.norvidor.rmt.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows local picture files in image views, keeping each decoded picture in memory by its path.
 */
public class ImageLoader {

    public interface ImageCallback {
        /** bitmap is null when the file can't be read. */
        void onImageLoaded(ImageView view, Bitmap bitmap);
    }

    private static ImageLoader        instance;
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public synchronized void clearCache(String path) {
        cache.remove(path);
    }

    public synchronized void displayImage(ImageView view, String path, ImageCallback callback) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        callback.onImageLoaded(view, bitmap);
    }
}

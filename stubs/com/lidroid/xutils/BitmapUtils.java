// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils, not served): loads a local image file
// and hands it to the callback on the calling thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    /** Shows the image in an ImageView, or as the background of another view. */
    public <T extends View> void display(T container, String uri) {
        display(container, uri, new BitmapLoadCallBack<T>() {
            @Override
            public void onLoadCompleted(T view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                    BitmapLoadFrom from) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadFailed(T view, String uri, Drawable drawable) {
            }
        });
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        if (bitmap == null) {
            callBack.onLoadFailed(container, uri, null);
        } else {
            callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.DISK_CACHE);
        }
    }

    /** No cache is kept: each display reads the file again, so there is nothing to clear. */
    public void clearCache(String uri) {
    }

    public void clearMemoryCache(String uri) {
    }
}

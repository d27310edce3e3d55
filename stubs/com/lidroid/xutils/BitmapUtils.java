// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils, not served): loads a local image file
// and hands it to the callback on the calling thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        if (bitmap == null) {
            callBack.onLoadFailed(container, uri, null);
        } else {
            callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.DISK_CACHE);
        }
    }
}

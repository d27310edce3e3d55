/*
 * Receives the result of an asynchronous xUtils bitmap load for a custom button view and sets that
 * view's background in both outcomes. The activity is held only for its resources.
 */
package com.norvidor.rmt.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.norvidor.rmt.R;

/**
 * A button's own picture as its background, or the plain button when it has none.
 */
final class RmCustomRFBitmapCallback extends BitmapLoadCallBack<View> {

    final RmCustomRFActivity activity;

    RmCustomRFBitmapCallback(final RmCustomRFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadCompleted(final View view, final String uri, final Bitmap bitmap,
            final BitmapDisplayConfig config, final BitmapLoadFrom from) {
        // Wrapping the bitmap with the activity's resources makes the drawable scale for the
        // screen density.
        view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
    }

    @Override
    public final void onLoadFailed(final View view, final String uri, final Drawable drawable) {
        // Any failure falls back to the default button drawable, and the drawable passed in is
        // ignored.
        view.setBackgroundResource(R.drawable.btn_custom_default);
    }
}

package com.norvidor.rmt.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norvidor.rmt.image.loader.ImageLoader;

/**
 * When the ad picture can't be read, the ad and its skip ring are hidden again.
 */
final class AdImageCallback implements ImageLoader.ImageCallback {

    final LoadingActivity activity;

    AdImageCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            view.setVisibility(View.GONE);
            ((View) activity.skipProgress.getParent()).setVisibility(View.GONE);
        }
    }
}

/*
 * Static helpers for views: setting text and hiding the view when it is empty, converting between
 * pixels and dip, summing an AnimationDrawable's frame durations, and reporting whether the
 * display is round. The round check queries a content provider only on the first isCircular call
 * and caches the answer in static fields, which starts as true.
 */
package com.torsazo.wearable.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewUtils {

    private static final String SETTINGS_PACKAGE = "com.torsazo.ticwear.settings";
    private static final String DISPLAY_SHAPE = "display_shape";

    private static final Uri DISPLAY_SHAPE_URI = new Uri.Builder().scheme("content")
            .authority(SETTINGS_PACKAGE).path("shape")
            .build();

    private static boolean sCircular = true;
    private static boolean sFirstRun = true;

    /**
     * Null or empty text hides the view with GONE so its space collapses, while non-empty text
     * also makes it VISIBLE again.
     */
    public static void setText(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static void setText(ViewGroup viewGroup, int id, CharSequence text) {
        TextView textView = (TextView) viewGroup.findViewById(id);
        setText(textView, text);
    }

    /**
     * Divides by display density, so 30 px at density 2.0 gives 15 dip.
     */
    public static float px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * The cast truncates, so 10.5 dip at density 1.5 gives 15.75, returned as 15.
     */
    public static int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Durations are in milliseconds, and zero frames gives 0.
     */
    public static long getAnimationDuration(AnimationDrawable animation) {
        final int frameCount = animation.getNumberOfFrames();
        long timeOfAnimation = 0;
        for (int i = 0; i < frameCount; i++) {
            timeOfAnimation += animation.getDuration(i);
        }
        return timeOfAnimation;
    }

    /**
     * Scans rows as key and value pairs, where a value of 1 means round, and a null cursor or no
     * matching key leaves the cached value unchanged.
     */
    private static boolean getIsCircular(Context context) {
        Cursor cursor = context.getContentResolver().query(DISPLAY_SHAPE_URI, null, null, null,
                null);
        if (cursor == null) {
            return sCircular;
        }

        try {
            while (cursor.moveToNext()) {
                final String key = cursor.getString(0 /* Column 0: key */);
                if (DISPLAY_SHAPE.equals(key)) {
                    sCircular = (cursor.getInt(1 /* Column 1: value */) == 1);
                    break;
                }
            }
        } finally {
            cursor.close();
        }

        return sCircular;
    }

    public static boolean isCircular(Context context) {
        // The flag is cleared before the query runs, so an unsuccessful lookup is never retried.
        if (sFirstRun) {
            sFirstRun = false;
            return getIsCircular(context);
        } else {
            return sCircular;
        }
    }
}

/*
 * Limits how far the grid can be pulled past its edges vertically and snaps it back when the touch
 * ends. The limit is a fixed dp value, converted to pixels once in the constructor and swapped in
 * for the framework's vertical limit in overScrollBy. When the finger lifts or the gesture is
 * cancelled while scrolled, the grid asks AbsListView's internal fling runnable, found by
 * reflection, to spring back.
 */
package com.torsazo.wearable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * GridView could support bounce back.
 * 
 */
public class BounceGridView extends GridView {

    private static String TAG = "BounceGridView";

    // The max distance to over scroll by in dp.
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 50;

    /**
     * Private AbsListView member names looked up by reflection; if either is not found,
     * startSpringback only logs and the grid stays offset.
     */
    private static final String FIELD_MFLINGRUNNABLE = "mFlingRunnable";
    private static final String METHOD_STARTSPRINGBACK = "startSpringback";

    // Used to enforce how far the user can over scroll vertically, in pixels.
    private int mMaxYOverscrollDistance;

    public BounceGridView(Context context) {
        this(context, null);
    }

    public BounceGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The edge at which the scroll become over scrolling.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float density = metrics.density;
        // Converts 50 dp to pixels; at density 2.0 this gives 100 px.
        mMaxYOverscrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE * density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal one passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX,
                mMaxYOverscrollDistance, isTouchEvent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Checked after super has handled the event, so a lift or cancel during an overscroll
        // returns the content to its edge.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && getScrollY() != 0) {
            startSpringback();
        }
        return result;
    }

    // use reflection to call startSpringback on AbsListView's fling runnable
    private void startSpringback() {
        try {
            // Two superclass steps from BounceGridView reach GridView and then AbsListView, where
            // the fling runnable field is declared.
            Field field = getClass().getSuperclass().getSuperclass()
                    .getDeclaredField(FIELD_MFLINGRUNNABLE);
            field.setAccessible(true);
            Object flingRunnable = field.get(this);
            Method method = flingRunnable.getClass().getDeclaredMethod(
                    METHOD_STARTSPRINGBACK);
            method.setAccessible(true);
            method.invoke(flingRunnable);
        } catch (Exception e) {
            Log.e(TAG, "Failed startSpringback.", e);
        }
    }
}

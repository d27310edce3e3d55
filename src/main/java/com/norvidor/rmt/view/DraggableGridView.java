/*
 * Lays children out in three square columns, each cell a third of the view width, and reads
 * touches itself. A press records the cell it started in and schedules a long-press callback.
 * Moving past the touch slop before that callback runs turns the press into a drag, and the child
 * follows the finger. Releasing fires either a click, nothing (after a long press or a cancel), or
 * a move of the child to the cell under the finger, reported as old and new index.
 */
package com.norvidor.rmt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A grid of square cells, three to a row. A tap tells the item click listener, a press held still
 * the long click listener; a press dragged onto another cell moves the item there and tells the
 * rearrange listener. Children that handle their own clicks are left to themselves.
 */
public class DraggableGridView extends ViewGroup {

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    /**
     * Column count used by measuring, layout and hit testing alike.
     */
    private static final int COLUMNS = 3;

    private AdapterView.OnItemClickListener     mItemClickListener;
    private AdapterView.OnItemLongClickListener mItemLongClickListener;
    private OnRearrangeListener                 mRearrangeListener;

    /**
     * Index of the child the current press began on; -1 means the press began outside every child.
     */
    private int     mDownIndex = -1;
    private float   mDownX, mDownY;
    private boolean mDragging;
    private boolean mLongPressed;

    /**
     * Runs when the press has been held for the long-press timeout. Setting mLongPressed stops the
     * gesture from becoming a drag or a click afterwards.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
            if (mItemLongClickListener != null) {
                // There is no AdapterView, so null is passed and the child index serves as both
                // position and id.
                mItemLongClickListener.onItemLongClick(null, getChildAt(mDownIndex), mDownIndex, mDownIndex);
            }
        }
    };

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        mRearrangeListener = listener;
    }

    private int cellSize() {
        return getWidth() / COLUMNS;
    }

    /** The index of the child under the point, or -1. */
    private int indexAt(float x, float y) {
        int cell = cellSize();
        // Points left of the grid, above it, or in the spare pixels right of the three cells hit
        // no child.
        if (cell == 0 || x < 0 || y < 0 || x >= cell * COLUMNS) {
            return -1;
        }
        // With a 300 px width each cell is 100 px, so the point (150, 220) is row 2, column 1,
        // giving index 7, provided that many children exist.
        int index = (int) (y / cell) * COLUMNS + (int) (x / cell);
        return index < getChildCount() ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / COLUMNS;
        // Every child is forced to an exact square the size of one cell.
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rounds up to whole rows: 7 children give 3 rows, so a 300 px wide grid asks for 300 px
        // of height.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, so cells match what indexAt computes from getWidth.
        int cell = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % COLUMNS) * cell;
            int top = (i / COLUMNS) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownIndex = indexAt(event.getX(), event.getY());
            if (mDownIndex < 0) {
                // Returning false declines the gesture, so this view gets no further events for a
                // press that began on empty space.
                return false;
            }
            mDownX = event.getX();
            mDownY = event.getY();
            mDragging = false;
            mLongPressed = false;
            // Cancelled again by a drag or a release; otherwise mLongPress fires after the system
            // long-press timeout.
            postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
            return true;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            // Dragging starts only before the long press has fired and once the finger is farther
            // than the touch slop from where it went down.
            if (!mLongPressed && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                mDragging = true;
                removeCallbacks(mLongPress);
            }
            if (mDragging) {
                // The dragged child is only translated; its layout slot stays the same until the
                // release.
                getChildAt(mDownIndex).setTranslationX(dx);
                getChildAt(mDownIndex).setTranslationY(dy);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A release before the timeout must cancel the pending long press, or it would fire
            // after a click.
            removeCallbacks(mLongPress);
            View child = getChildAt(mDownIndex);
            // The translation is cleared so the child snaps back before any move is applied.
            child.setTranslationX(0);
            child.setTranslationY(0);
            // A cancelled gesture or one that already reported a long press ends here with no
            // click or move.
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || mLongPressed) {
                return true;
            }
            if (!mDragging) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, child, mDownIndex, mDownIndex);
                }
            } else {
                int target = indexAt(event.getX(), event.getY());
                if (target >= 0 && target != mDownIndex) {
                    // Removing first shifts later children down by one before the child is
                    // reinserted. For example, moving index 0 to 4 leaves the old children 1 to 4
                    // at 0 to 3, and the moved child at 4.
                    removeViewAt(mDownIndex);
                    addView(child, target);
                    if (mRearrangeListener != null) {
                        mRearrangeListener.onRearrange(mDownIndex, target);
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

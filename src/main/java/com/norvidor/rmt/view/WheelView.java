/*
 * Shows the adapter's items as rows of twice the text height, with the current one centred over a
 * tinted band. Dragging accumulates an offset: each full row height moves the current item by one
 * through setCurrentItem, which clamps or wraps and tells the listeners of each change. The offset
 * shifts the drawn rows between steps and returns to zero when the finger lifts.
 */
package com.norvidor.rmt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the current item sits in the middle band, the neighbours above and below it.
 * Dragging up turns to the next items, dragging down to the previous ones; a cyclic wheel goes
 * round from the last item to the first.
 */
public class WheelView extends View {

    private WheelAdapter                 mAdapter;
    private int                          mCurrentItem;
    /**
     * Number of rows the wheel asks for in height; drawing also covers one extra row beyond each
     * edge.
     */
    private int                          mVisibleItems = 5;
    private boolean                      mCyclic;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private Paint                        mPaint             = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float                        mLastY;
    // Pixels dragged since the last item change
    private float                        mDragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 20 scaled pixels, so the text follows the user's font size; the row height is derived
        // from it.
        mPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the current item is left unchanged.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (mCyclic) {
            // Wraps both ways: with 10 items, -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        } else {
            // A non-cyclic wheel stops at its ends, so dragging past the first or last item leaves
            // it unchanged.
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners hear only real changes, so a clamped step at either end reports nothing.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemHeight() {
        // A row is twice the text size, for example 40 px for 20 px text.
        return (int) (mPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the width of "0" times the longest item length plus two, or of four characters
        // when there is no adapter.
        int length = mAdapter == null ? 2 : mAdapter.getMaximumLength();
        int width = (int) (mPaint.measureText("0") * (length + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        mPaint.setColor(0x2233B5E5);
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
        // Moves the baseline so each row's text is centred vertically on its row position.
        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
        // Draws one row past each visible edge, i from -3 to 3 for five rows, so rows sliding in
        // during a drag are already drawn.
        for (int i = -mVisibleItems / 2 - 1; i <= mVisibleItems / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting the drag offset moves rows up as the finger drags up, before the next
            // whole step is taken.
            canvas.drawText(mAdapter.getItem(index), getWidth() / 2f,
                    centerY + i * itemHeight - mDragOffset + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragOffset = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset grow positive, which steps towards later
                // items.
                mDragOffset += mLastY - event.getY();
                mLastY = event.getY();
                // Each full row height of drag becomes one step, and the remainder stays as the
                // offset. With 40 px rows, a 90 px drag gives two steps and leaves 10 px.
                while (mDragOffset >= itemHeight) {
                    mDragOffset -= itemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                while (mDragOffset <= -itemHeight) {
                    mDragOffset += itemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                break;
            default:
                // On release or cancel the leftover offset is dropped, so the wheel snaps to the
                // current item.
                mDragOffset = 0;
                break;
        }
        // Redraws after every event, even when the current item did not change, so the drag offset
        // shows.
        invalidate();
        return true;
    }
}

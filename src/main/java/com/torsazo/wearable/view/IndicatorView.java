/*
 * Shows a horizontal row of dot images, one per page, with the current page's dot drawn as
 * selected. setIndicatorView rebuilds the row whenever the requested page count differs from the
 * child count, then moves the selected image from the previously recorded page to the new one.
 */
package com.torsazo.wearable.view;

import android.content.Context;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout {
    private int mPrePage = 0;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public IndicatorView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    public void setIndicatorView(int pageNumber, int curPage) {
        if (getChildCount() != pageNumber) {
            if (getChildCount() != 0) {
                removeAllViews();
                mPrePage = 0;
            }
            init(pageNumber);
        }

        // Pages at or beyond pageNumber and the page already selected are ignored; after a rebuild
        // the first dot is selected and mPrePage is 0.
        if (curPage != mPrePage && curPage < pageNumber) {
            ((ImageView) getChildAt(curPage)).setImageResource(R.drawable.dot_selected);
            ((ImageView) getChildAt(mPrePage)).setImageResource(R.drawable.dot_unselected);
            mPrePage = curPage;
        }
    }

    private void init(int pageNumber) {
        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pageNumber; i++) {
            ImageView image = new ImageView(getContext());
            image.setImageResource((i > 0) ? R.drawable.dot_unselected : R.drawable.dot_selected);
            android.widget.LinearLayout.LayoutParams params
                    = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            // A left margin of 4 raw pixels spaces the dots.
            params.setMargins(4, 0, 0, 0);
            addView(image, params);
        }
    }
}

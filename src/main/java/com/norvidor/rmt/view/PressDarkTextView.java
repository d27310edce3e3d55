/*
 * Tints its background drawable with translucent black while the view is pressed and clears the
 * tint when it is released. This relies on the drawable-state callback that follows each press
 * change.
 */
package com.norvidor.rmt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.TextView;

/**
 * A text view whose background darkens while it is pressed.
 */
public class PressDarkTextView extends TextView {

    public PressDarkTextView(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A view without a background has nothing to tint.
        if (getBackground() != null) {
            if (isPressed()) {
                // SRC_ATOP darkens only the pixels the background already draws, leaving its
                // transparent parts clear.
                getBackground().setColorFilter(Color.argb(96, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            } else {
                getBackground().clearColorFilter();
            }
        }
    }
}

/*
 * Draws a dark translucent disc with an orange arc over it. The arc starts at the top and grows
 * clockwise with mainProgress, which is clamped to 0 to 100 and redraws the view when set.
 */
package com.norvidor.rmt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring that fills with the progress (0 to 100).
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval  = new RectF();
    private int         mainProgress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMainProgress() {
        return mainProgress;
    }

    public void setMainProgress(int progress) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a twelfth of the view width thick: a 120 px wide view gets a 10 px stroke.
        float stroke = getWidth() / 12f;
        // Insetting by half the stroke keeps the whole ring inside the view bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFF8C00);
        // -90 degrees is the top, and the sweep runs clockwise: a progress of 50 draws 180
        // degrees.
        canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, paint);
    }
}

/*
 * Builds the library's example screen in code: a vertical layout with a blue reply action first
 * and a page indicator second. WearViewTest finds the indicator by its position in this layout, so
 * the order of addView calls matters.
 */
package com.torsazo.wearable.view.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsazo.wearable.view.ActionView;
import com.torsazo.wearable.view.ConfirmActivity;
import com.torsazo.wearable.view.IndicatorView;

/**
 * Example of a program using the library: a reply action over a page indicator. Tapping the
 * action shows the success animation of ConfirmActivity.
 */
public class ActionExampleActivity extends Activity {
    /**
     * The request code passed to ConfirmActivity, so the confirm result comes back under it.
     */
    public static final int REQUEST_CONFIRM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        ActionView reply = ActionView.createActionView(ActionView.ActionType.ACTION_REPLY,
                ActionView.BackgroundType.BLUE, this);
        // A click opens the success screen rather than sending anything.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmActivity.showConfirm(ActionExampleActivity.this, "Sent", REQUEST_CONFIRM);
            }
        });
        layout.addView(reply);

        IndicatorView pages = new IndicatorView(this);
        // The second argument is zero-based.
        pages.setIndicatorView(3, 1);  // page 2 of 3
        layout.addView(pages);
        setContentView(layout);
    }
}

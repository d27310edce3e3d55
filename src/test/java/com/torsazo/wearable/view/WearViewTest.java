/*
 * Checks the wearable view library through Robolectric, partly via the example screens. The
 * action, indicator and confirm tests use the example activity's views and the intents it starts.
 * The dialog test uses the example dialog, and the ExpandView tests use panels built with a set
 * gravity. Animated steps are let run by moving the main looper's clock. The scroll bar test
 * records the degrees the bar passes to a Canvas, and the last test checks the string array
 * pairing.
 */
package com.torsazo.wearable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.wearable.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.torsazo.wearable.view.example.ActionExampleActivity;
import com.torsazo.wearable.view.example.ClearHistoryDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WearViewTest {

    /**
     * Advances the main looper's clock so delayed posts and animations due within ms run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Names the resource a view's drawable was built from; the view must be an ImageView.
     */
    private static int resId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void actionViewShowsItsActionAndReportsItsClickAfterTheAnimation() {
        ActionExampleActivity activity = Robolectric.buildActivity(ActionExampleActivity.class).setup().get();
        assertEquals("Reply", ((TextView) activity.findViewById(R.id.action_name)).getText().toString());
        assertEquals(R.drawable.reply_b, resId(activity.findViewById(R.id.ic_action)));

        activity.findViewById(R.id.ic_action).performClick();
        // The confirm activity is expected only once the tap's 400 ms have passed.
        idle(400);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ConfirmActivity.class.getName(), started.getComponent().getClassName());

        // A white background should give the white-variant delete icon and black text.
        ActionView white = ActionView.createActionView(ActionView.ActionType.ACTION_DELETE,
                ActionView.BackgroundType.WHITE, activity);
        assertEquals(R.drawable.delete_w, resId(white.findViewById(R.id.ic_action)));
        assertEquals(Color.BLACK, white.getActionNameView().getCurrentTextColor());
    }

    @Test
    public void indicatorViewMarksTheSelectedDot() {
        ActionExampleActivity activity = Robolectric.buildActivity(ActionExampleActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The example's content is one vertical layout, so child 1 is the indicator after the
        // reply action.
        IndicatorView dots = (IndicatorView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // Three dots with index 2 selected; only the third dot should show as selected.
        dots.setIndicatorView(3, 2);
        assertEquals(R.drawable.dot_unselected, resId(dots.getChildAt(0)));
        assertEquals(R.drawable.dot_unselected, resId(dots.getChildAt(1)));
        assertEquals(R.drawable.dot_selected, resId(dots.getChildAt(2)));
    }

    @Test
    public void confirmActivityShowsSuccessThenFinishesAfterItsAnimation() {
        Activity parent = Robolectric.buildActivity(ActionExampleActivity.class).setup().get();
        // showConfirm starts the activity for a result, and its intent is then used to build
        // ConfirmActivity.
        ConfirmActivity.showConfirm(parent, "Sent", 1);
        ActivityController<ConfirmActivity> controller = Robolectric.buildActivity(ConfirmActivity.class,
                shadowOf(parent).getNextStartedActivityForResult().intent).setup();
        ConfirmActivity confirm = controller.get();
        assertEquals("Sent", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        assertEquals(R.drawable.confirm_b, resId(confirm.findViewById(R.id.animation)));
        assertFalse(confirm.isFinishing());
        // After 800 ms the success screen is expected to be closing.
        idle(800);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void confirmActivityShowsFailureWithDescriptionAndStays() {
        Activity parent = Robolectric.buildActivity(ActionExampleActivity.class).setup().get();
        ConfirmActivity.showError(parent, "Failed", "No connection", 2);
        ConfirmActivity error = Robolectric.buildActivity(ConfirmActivity.class,
                shadowOf(parent).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Failed", ((TextView) error.findViewById(R.id.message)).getText().toString());
        assertEquals("No connection", ((TextView) error.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.delete_b, resId(error.findViewById(R.id.animation)));
        // An error screen should still be open after 1000 ms.
        idle(1000);
        assertFalse(error.isFinishing());
    }

    @Test
    public void confirmationDialogRoutesItsButtons() {
        ClearHistoryDialog dialog = Robolectric.buildActivity(ClearHistoryDialog.class).setup().get();
        assertEquals("Clear history?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(R.id.subtitle)).getText().toString());
        // Confirming goes through ClearHistoryDialog.onConfirm, which sets RESULT_OK and finishes.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        ClearHistoryDialog cancelled = Robolectric.buildActivity(ClearHistoryDialog.class).setup().get();
        // Cancelling is expected to finish with RESULT_CANCELED, though ClearHistoryDialog sets no
        // result itself.
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    /**
     * Builds a panel whose gravity attribute picks the side it slides from. Every expand or
     * collapse callback is logged into events. The 200 by 100 layout gives it a size to slide by.
     */
    private static ExpandView laidOutPanel(String gravity, final List<String> events) {
        Context context = RuntimeEnvironment.getApplication();
        ExpandView panel = new ExpandView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_gravity, gravity).build());
        panel.setExpandListener(new ExpandView.ExpandListener() {
            @Override public void onExpaned(View view) { events.add("expanded"); }
            @Override public void onCollapsed(View view) { events.add("collapsed"); }
            @Override public void onSlide(View view, float slideOffset) { }
        });
        panel.layout(0, 0, 200, 100);
        return panel;
    }

    @Test
    public void expandViewExpandsAndCollapses() {
        List<String> events = new ArrayList<>();
        ExpandView panel = laidOutPanel("left", events);
        // Collapsed to the left, the panel sits one full width (200) off-screen.
        assertEquals(-200f, panel.getTranslationX(), 0f);
        panel.expand(true);
        idle(300);
        assertTrue(panel.isExpand());
        assertEquals(0f, panel.getTranslationX(), 0f);
        // Without animation the change is immediate, and the listener still fires, so events ends
        // with four entries.
        panel.collapsed(false);
        assertFalse(panel.isExpand());
        assertEquals(-200f, panel.getTranslationX(), 0f);
        panel.expand(false);
        panel.collapsed(true);
        idle(300);
        assertFalse(panel.isExpand());
        assertEquals(-200f, panel.getTranslationX(), 0f);
        assertEquals(List.of("expanded", "collapsed", "expanded", "collapsed"), events);
    }

    @Test
    public void expandViewFromTopCollapsesOnAnUpwardFling() {
        List<String> events = new ArrayList<>();
        ExpandView panel = laidOutPanel("top", events);
        panel.expand(false);
        // With the panel 100 high, a quarter is 25, so 40 upward is past that limit.
        panel.dragTo(0, -40);  // more than a quarter of its height out
        // An upward speed just above the minimum fling counts as a fling and collapses the panel.
        panel.releaseViewForPointerUp(0, -panel.getExpandMinVelocity() - 1);
        idle(300);
        assertFalse(panel.isExpand());
        // Collapsed from the top, it sits one full height (100) above.
        assertEquals(-100f, panel.getTranslationY(), 0f);
        assertEquals(List.of("expanded", "collapsed"), events);
    }

    @Test
    public void roundScrollBarFollowsItsScrollPosition() {
        RoundScrollBar bar = new RoundScrollBar(RuntimeEnvironment.getApplication());
        final List<Float> drawn = new ArrayList<>();
        // Records each arc's sweep and each rotation in call order. Each draw thus gives the 90°
        // track, then any rotation, then the thumb.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                drawn.add(sweep);
            }

            @Override
            public void rotate(float degrees) {
                drawn.add(degrees);
            }
        };
        bar.roundScrollChange(4, 10);  // item 4 of 10: thumb 27°, turned (90 - 27) * 4 / 9 = 28°
        bar.onDraw(canvas);
        bar.roundScrollChange(0, 1);  // a single item fills the arc, unturned (no rotate call)
        bar.onDraw(canvas);
        assertEquals(List.of(90f, 28f, 27f, 90f, 90f), drawn);
    }

    @Test
    public void resourcesUtilsPairsTwoStringArrays() {
        Context context = RuntimeEnvironment.getApplication();
        // The platform's own string arrays serve as keys and values, so no test resource is
        // needed.
        String[] keys = context.getResources().getStringArray(android.R.array.emailAddressTypes);
        String[] values = context.getResources().getStringArray(android.R.array.organizationTypes);
        HashMap<String, String> map = ResourcesUtils.convertArraryToMap(context,
                android.R.array.emailAddressTypes, android.R.array.organizationTypes);
        // Pairs stop at the shorter array; the per-index check also needs those keys to be
        // distinct.
        assertEquals(Math.min(keys.length, values.length), map.size());
        for (int i = 0; i < map.size(); i++) {
            assertEquals(values[i], map.get(keys[i]));
        }
    }
}

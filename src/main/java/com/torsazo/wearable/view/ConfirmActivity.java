package com.torsazo.wearable.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.R;
import android.support.wearable.view.WatchViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Display animation about operational result.
 * 
 */
public class ConfirmActivity extends Activity {
    // success animation
    public static final int SUCCESS_ANIMATION = 1;
    // success animation on phone
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    // failure animation
    public static final int FAILURE_ANIMATION = 3;

    private int mType = SUCCESS_ANIMATION;
    private TextView mMessage;
    private TextView mDescription;
    private ImageView mIcon;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra means success. Only FAILURE_ANIMATION picks the error layout.
        // OPEN_ON_PHONE_ANIMATION shares the confirm layout and behaviour.
        mType = getIntent().getIntExtra("animation_type", SUCCESS_ANIMATION);
        setContentView(mType == FAILURE_ANIMATION ? R.layout.error_activity
                : R.layout.confirm_activity);

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub_confirm_activity);
        // The views exist only after the stub inflates its round or rect layout, so the lookups
        // happen in this callback.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mMessage = (TextView) findViewById(R.id.message);
                mDescription = (TextView) findViewById(R.id.description);
                mIcon = (ImageView) findViewById(R.id.animation);

                String message = null;
                String description = null;
                if (getIntent() != null && getIntent().getExtras() != null) {
                    message = getIntent().getStringExtra("message");
                    // The key "decription" must match the one written by showError, or the
                    // description is silently dropped.
                    description = getIntent().getStringExtra("decription");
                }

                if (message != null) {
                    mMessage.setText(message);
                }

                // The description view may be absent from a layout. The message view is not
                // null-checked, so every layout is expected to have it.
                if (description != null && mDescription != null) {
                    mDescription.setText(description);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Failure screens never start the animation here, so they are not finished automatically.
        // Each resume schedules another run 100 ms later.
        if (mType != FAILURE_ANIMATION) {
            // start animation when activity appears
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOKView();
                }
            }, 100);
        }
    }

    private void showOKView() {
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.image_scale_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity closes itself as soon as the scale animation ends.
                finish();
            }
        });
        mIcon.startAnimation(anim);
    }

    /**
     * Start a new activity to show failure animation.
     * 
     * @param activity
     *            parent activity to start this new activity.
     * @param message
     *            at wrist when animation is finished
     * @param description
     *            at wrist when animation is finished
     * @param requestCode
     *            call startActivityForResult code
     */
    public static void showError(Activity activity, String message,
            String description, int requestCode) {
        // Started for result, so the caller gets onActivityResult with requestCode when this
        // screen closes.
        Intent intent = new Intent(activity, ConfirmActivity.class);
        intent.putExtra("message", message)
                .putExtra("decription", description)
                .putExtra("animation_type", FAILURE_ANIMATION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Start a new activity to show confirm operational animation.
     * 
     * @param activity
     *            parent activity to start this new activity.
     * @param message
     *            at wrist when animation is finished
     * @param requestCode
     *            call startActivityForResult code
     */
    public static void showConfirm(Activity activity, String message,
            int requestCode) {
        Intent intent = new Intent(activity, ConfirmActivity.class);
        intent.putExtra("message", message).putExtra("animation_type",
                SUCCESS_ANIMATION);
        activity.startActivityForResult(intent, requestCode);
    }
}

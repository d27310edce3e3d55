/*
 * Builds a round Wear action item from an icon and a label, and delays its click handling until a
 * short press animation on the icon has played. The constructor inflates the icon, icon background
 * and label children; Builder and createActionView fill them from resource ids or objects.
 * setOnClickListener wraps the caller's listener in ActionViewClickListener, which animates the
 * background image and ignores clicks while the animation runs. An ActionViewListener gets its
 * click at once but holds any runnable passed to postDelayed until onAnimationEnd; any other
 * listener is only called when the animation ends.
 */
package com.torsazo.wearable.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.wearable.R;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Class to show a round action item on Wear. It contains an icon and a message
 * text.
 * 
 */
public class ActionView extends RelativeLayout {
    /**
     * Each constant pairs two icon drawables with a label string; createActionView uses iconBId on
     * a BLUE background and iconWId otherwise.
     */
    public enum ActionType {
        ACTION_REPLY(R.drawable.reply_b, R.drawable.reply_w, R.string.action_reply),  // 回复
        ACTION_DELETE(R.drawable.delete_b, R.drawable.delete_w, R.string.action_delete),  // 删除
        ACTION_DETAIL(R.drawable.details_b, R.drawable.details_w, R.string.action_detail),  // 更多
        ACTION_SETTING(R.drawable.setting_b, R.drawable.setting_w, R.string.action_setting),  // 设置
        ACTION_OPEN_ON_PHONE(R.drawable.check_b, R.drawable.check_w, R.string.action_open_on_phone),  // 手机继续
        ACTION_DAIL_PHONE(R.drawable.phone_b, R.drawable.phone_w, R.string.action_dail_phone),  // 打电话
        ACTION_NAVIGATION(R.drawable.nav_b, R.drawable.nav_w, R.string.action_navigation),  // 导航
        ACTION_CONFIRM(R.drawable.confirm_b, R.drawable.confirm_w, R.string.action_confirm),  // 确认
        ACTION_RESET(R.drawable.reset_b, R.drawable.reset_w, R.string.action_reset);  // 重来

        public int iconBId;
        public int iconWId;
        public int nameId;

        ActionType(int iconBId, int iconWId, int nameId) {
            this.iconBId = iconBId;
            this.iconWId = iconWId;
            this.nameId = nameId;
        }
    }

    /**
     * Inflating into this view creates the ic_action, ic_action_bg and action_name children that
     * every later findViewById lookup here depends on.
     */
    public ActionView(Context context) {
        super(context, null);
        inflate(context, R.layout.action_view, this);
    }

    /**
     * The listener goes on the ic_action child, not on this view, wrapped so the press animation
     * plays first; each call builds a new wrapper with its own animation, replacing the previous
     * one.
     */
    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        View ic_action = findViewById(R.id.ic_action);
        ic_action.setOnClickListener(new ActionViewClickListener(listener));
    }

    public TextView getActionNameView() {
        return (TextView) findViewById(R.id.action_name);
    }

    /**
     * 只提供了黑白色的actiontype item，如果需要其他颜色请使用 ActionView.Builder
     * 
     * @param actionType
     * @param bgType
     * @param context
     * @return actionItemView
     */
    public static ActionView createActionView(ActionType actionType,
            BackgroundType bgType, Context context) {
        // Stays null when actionType or context is null, so callers must check the result.
        ActionView ret = null;
        if (actionType != null && context != null) {
            // BLUE picks iconBId; WHITE or a null bgType picks iconWId, so ACTION_REPLY on WHITE
            // gets reply_w.
            int iconId = (BackgroundType.BLUE == bgType ? actionType.iconBId
                    : actionType.iconWId);
            int nameId = actionType.nameId;
            ret = new ActionView.Builder(context)
                    .withIcon(iconId)
                    .withName(nameId)
                    .build();
            // Only WHITE changes the label colour; a null bgType keeps the layout's default text
            // colour.
            if (BackgroundType.WHITE == bgType) {
                int blackColor = context.getResources().getColor(android.R.color.black);
                ret.getActionNameView().setTextColor(blackColor);
            }
        }
        return ret;
    }

    /**
     * ActionViewListener is used to execute runnable job after animation finish
     * automatically
     */
    abstract static public class ActionViewListener implements
            View.OnClickListener {

        private Handler mHandler;
        private Runnable mRun;
        /**
         * Set by onAnimationEnd and cleared only when a runnable is actually posted.
         */
        private boolean isAnimEnd;

        public ActionViewListener(Handler handler) {
            mHandler = handler;
        }

        /**
         * if animation finished , execute directly post job to {@see #mHandler}, <br/>
         * else bind run to mRun
         * 
         * @param run
         */
        public void postDelayed(Runnable run) {
            // With a null handler the runnable is dropped and nothing is stored.
            if (mHandler != null) {
                // Example: after onAnimationEnd with no pending job, isAnimEnd stays true, so the
                // next postDelayed(r) posts r at once and clears the flag.
                if (isAnimEnd && run != null) {
                    mHandler.post(run);
                    isAnimEnd = false;
                    mRun = null;
                } else {
                    // Replaces any earlier pending runnable; passing null clears it.
                    mRun = run;
                }
            }

        }

        /**
         * If a runnable is pending it is posted now; if not, the flag stays set so the next
         * postDelayed posts straight away.
         */
        public void onAnimationEnd() {
            this.isAnimEnd = true;
            this.postDelayed(mRun);
        }
    }

    /**
     * Wraps the caller's listener so each click first plays the press animation on the icon
     * background.
     */
    private class ActionViewClickListener implements OnClickListener {

        /**
         * True from animation start to animation end, which blocks repeated taps during the
         * animation.
         */
        private boolean mIsClicked;
        private OnClickListener mClickListener;
        /**
         * Loaded once per wrapper and reused for every click, which is why onAnimationEnd resets
         * it.
         */
        private Animation mAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.action_icon_anim);

        ActionViewClickListener(OnClickListener listener) {
            mClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // ignore clicks while the animation is still running
            if (mIsClicked) {
                return;
            }

            if (v.getId() == R.id.ic_action) {
                View imgAnim = findViewById(R.id.ic_action_bg);
                /*
                 * add animation listener to reset the animation and forward
                 * the click when it ends
                 */
                setAnimationListener(v, imgAnim, mAnimation);
                imgAnim.startAnimation(mAnimation);

                // An ActionViewListener is called right after the animation starts, so its onClick
                // can call postDelayed and have the job held until the animation ends; other
                // listeners wait for onAnimationEnd below.
                if (mClickListener instanceof ActionViewListener) {
                    mClickListener.onClick(v);
                }
            }

        }

        private void setAnimationListener(final View clickView,
                final View animationView, Animation animation) {
            // Re-set on every click so the end callback forwards the view from the latest click.
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation a) {
                    mIsClicked = true;
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    mIsClicked = false;
                    // Resetting lets the next startAnimation play from the beginning.
                    a.reset();

                    if (mClickListener instanceof ActionViewListener) {
                        ((ActionViewListener) mClickListener).onAnimationEnd();
                    } else if (mClickListener != null) {
                        mClickListener.onClick(clickView);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation a) {

                }
            });
        }

    }

    public enum BackgroundType {
        BLUE, WHITE;
    }

    /**
     * Unset fields stay 0 or null, and build only applies the values that were set.
     */
    public static class Builder {
        private int mIconResId;
        private Drawable mDrawable;
        private String mName;
        private int mNameResId;
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withIcon(int resId) {
            mIconResId = resId;
            return this;
        }

        public Builder withName(int resId) {
            mNameResId = resId;
            return this;
        }

        public Builder withIcon(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder withName(String name) {
            mName = name;
            return this;
        }

        public ActionView build() {
            ActionView actionView = new ActionView(context);
            ImageView icon = (ImageView) actionView
                    .findViewById(R.id.ic_action);
            ImageView icon_bg = (ImageView) actionView
                    .findViewById(R.id.ic_action_bg);

            // A resource id wins over a drawable when both are set; the background copy gets the
            // same image so the animated layer matches the icon.
            if (mIconResId > 0) {
                icon.setImageResource(mIconResId);
                icon_bg.setImageResource(mIconResId);
            } else if (mDrawable != null) {
                icon.setImageDrawable(mDrawable);
                icon_bg.setImageDrawable(mDrawable);
            }

            TextView name = (TextView) actionView
                    .findViewById(R.id.action_name);

            // A resource id wins over a string; a null or empty string leaves the label as
            // inflated.
            if (mNameResId > 0) {
                name.setText(mNameResId);
            } else if (!TextUtils.isEmpty(mName)) {
                name.setText(mName);
            }

            return actionView;
        }
    }
}

/*
 * Slides a FrameLayout panel in and out from one screen edge, chosen by its own layout_gravity:
 * LEFT, RIGHT or TOP. The first layout moves it fully off screen by its width or height. Touch
 * moves along that axis shift its translation through dragTo, and a release goes to
 * releaseViewForPointerUp, where canExpanded picks open or closed and an ObjectAnimator drives
 * setViewTranslation to 0 or to the hidden offset. The expanded flag and the expand or collapse
 * callback change only after that animation ends, and drags and new releases are ignored while it
 * runs. dragTo and setViewTranslation report a 0-to-1 slide offset to the listener.
 */
package com.torsazo.wearable.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

@SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
public class ExpandView extends FrameLayout implements View.OnLayoutChangeListener {
  // Reads the view's own layout_gravity from its XML attributes; index 0 of the styled array
  // matches this single entry.
  private static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.layout_gravity};
  // Scaled by display density in the constructor; at density 2 the threshold becomes 3000.
  private static final int MIN_FLING_VELOCITY = 1500;
  private static final float COLLAPSE_THRESHOLD = 0.25f;
  private static final float EXPAND_THRESHOLD = 0.5f;
  // Width in dp of the band near the opening edge that isExpandEdgesTouched tests; 30 dp is 60 px
  // at density 2.
  private static final int EXPAND_EDGE_SIZE = 30;
  // Animation length in milliseconds for every animated expand or collapse.
  private static final long EXPAND_DURATION = 200;
  private static final int TOUCH_STATE_REST = 0;
  private static final int TOUCH_STATE_SCROLLING = 1;
  // SCROLLING means a drag is under way, so onTouchEvent passes later moves to dragTo; cancel()
  // puts it back to REST.
  private int mTouchState = TOUCH_STATE_REST;
  private VelocityTracker mVelocityTracker;
  private float mMinVelocity;
  private int mCollapseEdgeSize;
  private int mExpandEdgeSize;
  // Position of the last ACTION_DOWN; it is set only on down, so move deltas are measured from
  // where the gesture began.
  private float mLastMotionX;
  private float mLastMotionY;
  // Compared with ==, so only the exact values LEFT, RIGHT or TOP enable the panel; any other
  // value, including combined flags such as TOP|LEFT, leaves every gravity branch idle and the
  // view never moves.
  private int mGravity = Gravity.NO_GRAVITY;

  // Settled state; it changes only through updateExpandStatus or the non-animated expand and
  // collapse paths.
  private boolean mIsExpanded = false;
  // Result of canExpanded for the release in progress, applied to mIsExpanded when the animation
  // ends.
  private boolean mNextExpandedStatus = false;
  // False while an expand or collapse animation runs; dragTo, releaseViewForPointerUp and
  // onTouchEvent all bail out until it is true again.
  private boolean mTranslationFinished = true;

  private ExpandListener mExpandListener = null;

  // onSlide receives 1 when fully open and 0 when fully hidden.
  public interface ExpandListener {
    void onExpaned(View view);
    void onCollapsed(View view);
    void onSlide(View view, float slideOffset);
  }

  public void setExpandListener(ExpandListener listener) {
    mExpandListener = listener;
  }

  public ExpandView(Context context) {
    this(context, null);
  }

  public ExpandView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ExpandView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    final TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
    this.mGravity = a.getInt(0, Gravity.NO_GRAVITY);
    a.recycle();

    final float density = context.getResources().getDisplayMetrics().density;
    // The collapse band is as wide as the display in pixels; on a 320-pixel-wide display a LEFT
    // panel treats any x greater than getRight() - 320 as its collapse edge.
    mCollapseEdgeSize = context.getResources().getDisplayMetrics().widthPixels;
    mExpandEdgeSize = (int) (EXPAND_EDGE_SIZE * density);
    mMinVelocity = MIN_FLING_VELOCITY * density;
    // Registered so the first layout can park the view off screen; onLayoutChange removes it
    // again.
    addOnLayoutChangeListener(this);
  }

  public float getExpandMinVelocity() {
    return mMinVelocity;
  }

  public long getExpandAnimationDuration() {
    return EXPAND_DURATION;
  }

  public int getGravity() {
    return mGravity;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = false;
    final int action = ev.getAction();
    // A new gesture drops the previous tracker and touch state before anything is recorded.
    if (action == MotionEvent.ACTION_DOWN) {
      cancel();
    }
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(ev);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        final float x = ev.getX();
        final float y = ev.getY();
        mLastMotionY = y;
        mLastMotionX = x;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // A release passes zero velocity, so canExpanded decides from position alone; a tap with
        // no drag leaves the translation where it was and starts no animation.
        releaseViewForPointerUp(0, 0);  // Release the drag.
        cancel();
        break;
      case MotionEvent.ACTION_MOVE:
        final float dy = ev.getY() - mLastMotionY;
        final float dx = ev.getX() - mLastMotionX;
        // Intercepts only a move along the panel's axis that beats the other axis and exceeds 1
        // px, so taps and cross-axis swipes still reach the children.
        boolean canIntercept = (mGravity == Gravity.TOP && Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > 1)
            || ((mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT)
                && Math.abs(dx) > Math.abs(dy)
                && Math.abs(dx) > 1);
        if (canIntercept) {
          // dx and dy are measured from the down point, and each intercepted move adds them to the
          // current translation.
          dragTo(dx, dy);
          mTouchState = TOUCH_STATE_SCROLLING;
          return true;
        }
        break;
    }
    intercept = super.onInterceptTouchEvent(ev);
    return intercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While animating, every event is consumed and ignored.
    if (!mTranslationFinished) {
      return true;
    }
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      cancel();
    }
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(event);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        final float x = event.getX();
        final float y = event.getY();
        mLastMotionY = y;
        mLastMotionX = x;
        // A down inside the collapse band starts a drag immediately; elsewhere the state stays
        // REST and later moves are not dragged here.
        if (isCollapseEdgesTouched((int)x, (int)y)) {
          mTouchState = TOUCH_STATE_SCROLLING;
          return true;
        }
        mTouchState = TOUCH_STATE_REST;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        releaseViewForPointerUp(0, 0);  // Release the drag.
        cancel();
        break;
      case MotionEvent.ACTION_MOVE:
        if (mTouchState == TOUCH_STATE_SCROLLING) {
          final float dy = event.getY() - mLastMotionY;
          final float dx = event.getX() - mLastMotionX;
          dragTo(dx, dy);
          return true;
        }
        break;
    }
    // Returning true keeps this view as the target for the rest of the gesture even when the down
    // missed the collapse band.
    super.onTouchEvent(event);
    return true;
  }

  public boolean isTranslationFinished() {
    return mTranslationFinished;
  }

  // Adds the offset to the current translation on the panel's axis and clamps it between hidden
  // and fully open. For example, LEFT with width 320 at translationX -320 and dx 50 gives -270,
  // while dx 400 clamps to 0. The sum is truncated to an int before clamping.
  public void dragTo(float dx, float dy) {
    if (!mTranslationFinished) {
      return;
    }
    if (mGravity == Gravity.LEFT) {
      int left = (int) (getTranslationX() + dx);
      setTranslationX(clamp(left, -getWidth(), 0));
    } else if (mGravity == Gravity.RIGHT) {
      int right = (int) (getTranslationX() + dx);
      setTranslationX(clamp(right, 0, getWidth()));
    } else if (mGravity == Gravity.TOP) {
      int top = (int) (getTranslationY() + dy);
      top = clamp(top, -getHeight(), 0);
      setTranslationY(top);
    }
    dispatchOnSlide();
  }

  private static int clamp(int x, int min, int max) {
    return Math.min(max, Math.max(min, x));
  }

  // True when the point lies beyond a band of mCollapseEdgeSize pixels measured back from the
  // panel's far edge: the bottom for TOP, the right for LEFT, the left for RIGHT.
  private boolean isCollapseEdgesTouched(int x, int y) {
    if (mGravity == Gravity.NO_GRAVITY) {
      return false;
    }
    return (y > this.getBottom() - mCollapseEdgeSize && mGravity == Gravity.TOP)
      || (x > this.getRight() - mCollapseEdgeSize && mGravity == Gravity.LEFT)
      || (x < this.getLeft() + mCollapseEdgeSize && mGravity == Gravity.RIGHT);
  }

  // Public test for callers: true when the point is within mExpandEdgeSize of the edge the panel
  // opens from, e.g. x < 60 for LEFT at density 2. NO_GRAVITY always answers false.
  public boolean isExpandEdgesTouched(int x, int y) {
    if (mGravity == Gravity.NO_GRAVITY) {
      return false;
    }
    return (y < mExpandEdgeSize && mGravity == Gravity.TOP)
      || (x < mExpandEdgeSize && mGravity == Gravity.LEFT)
      || (x > (this.getRight() - mExpandEdgeSize) && mGravity == Gravity.RIGHT);
  }

  // Animated expansion fakes a fling just over the minimum velocity toward the open direction,
  // positive for LEFT and TOP and negative for RIGHT, so canExpanded's velocity branch opens a
  // closed panel. Without animation it jumps to 0 and fires onSlide then onExpaned, but only when
  // not already expanded.
  public void expand(boolean animation) {
    float xVel = getExpandMinVelocity() + 1;
    float yVel = xVel;
    if (mGravity == Gravity.RIGHT) {
      xVel = -xVel;
      yVel = -yVel;
    }
    if (animation) {
      releaseViewForPointerUp(xVel, yVel);
    } else if (!mIsExpanded) {
      mIsExpanded = true;
      setViewTranslation(0);
      dispatchOnExpaned();
    }
  }

  // Mirror of expand: the fake fling points toward the hidden side, negative for LEFT and TOP and
  // positive for RIGHT, which an open panel's canExpanded treats as a collapse. The instant path
  // sets the hidden offset and fires onSlide then onCollapsed.
  public void collapsed(boolean animation) {
    float xVel = getExpandMinVelocity() + 1;
    float yVel = xVel;
    if (mGravity == Gravity.LEFT || mGravity == Gravity.TOP) {
      xVel = -xVel;
      yVel = -yVel;
    }
    if (animation) {
      releaseViewForPointerUp(xVel, yVel);
    } else if (mIsExpanded) {
      mIsExpanded = false;
      setViewTranslation(getInitialTranslation());
      dispatchOnCollapsed();
    }
  }

  // Picks the target state, then animates viewTranslation from the current offset to 0 or to the
  // hidden offset over 200 ms with deceleration. When the view already sits at the target, status
  // and callbacks update at once with no animation. Calls made while an animation runs are
  // dropped.
  public void releaseViewForPointerUp(float xvel, float yvel) {
    if (!mTranslationFinished) {
      return;
    }
    mNextExpandedStatus = this.canExpanded(xvel, yvel);
    final float startTrans = getCurrentTranslation();
    float endTrans = mNextExpandedStatus ? 0 : this.getInitialTranslation();

    if (startTrans != endTrans) {
      mTranslationFinished = false;
      // The "viewTranslation" name makes ObjectAnimator call the public setViewTranslation by
      // reflection, so renaming that method or making it non-public breaks the animation.
      ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
          this, "viewTranslation", new float[] {
            startTrans, endTrans
          });
      transAnimation.setDuration(this.getExpandAnimationDuration());
      transAnimation.setInterpolator(new DecelerateInterpolator());
      transAnimation.addListener(mAnimatorListener);
      transAnimation.start();
    } else {
      updateExpandStatus();
    }
  }

  // Fires a callback only when the state actually flips, so repeated releases to the same state
  // stay silent.
  private void updateExpandStatus() {
    if (mNextExpandedStatus != mIsExpanded) {
      mIsExpanded = mNextExpandedStatus;
      if (mIsExpanded) {
        dispatchOnExpaned();
      } else {
        dispatchOnCollapsed();
      }
    }
  }

  private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
      updateExpandStatus();
      mTranslationFinished = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
      // A cancelled animation unlocks input but leaves mIsExpanded unchanged and sends no
      // callback.
      mTranslationFinished = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };

  // Applies the value to the axis of the gravity and always reports the slide offset, even for
  // NO_GRAVITY, where no axis moves.
  public void setViewTranslation(float value) {
    if (mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT) {
      setTranslationX(value);
    } else if (mGravity == Gravity.TOP) {
      setTranslationY(value);
    }
    dispatchOnSlide();
  }

  private float getCurrentTranslation() {
    if (mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT) {
      return getTranslationX();
    } else if (mGravity == Gravity.TOP) {
      return getTranslationY();
    }
    return 0;
  }

  // Hidden offset: the full width or height moved past the panel's edge, which is also where the
  // first layout places it.
  private float getInitialTranslation() {
    if (mGravity == Gravity.LEFT) {
      return -this.getWidth(); // collapsed to left side
    } else if (mGravity == Gravity.RIGHT) {
      return this.getWidth(); // collapsed to right side
    } else if (mGravity == Gravity.TOP) {
      return -this.getHeight(); // collapsed to top side
    }
    return 0;
  }

  // Decides whether the view should end up expanded after a release.
  private boolean canExpanded(float xvel, float yvel) {
    // Position is checked before velocity. A closed panel opens once it is past half its size; an
    // open panel stays open until dragged more than a quarter out, or flung toward its hidden side
    // (as collapsed(true) does). For example, with LEFT and width 320, a closed panel opens at
    // translationX > -160 and an open one stays open at > -80.
    if (!mIsExpanded) {
      if (mGravity == Gravity.LEFT) {
        if (getTranslationX() > - getWidth() * EXPAND_THRESHOLD) {
          return true;
        }
      } else if (mGravity == Gravity.RIGHT) {
        if (getTranslationX() < getWidth() * EXPAND_THRESHOLD) {
          return true;
        }
      } else if (mGravity == Gravity.TOP) {
        if (getTranslationY() > - getHeight() * EXPAND_THRESHOLD) {
          return true;
        }
      }
      // A closed panel not yet past half can still open on a fling toward the open side stronger
      // than the minimum velocity.
      if (xvel != 0 || yvel != 0) {
        if (mGravity == Gravity.LEFT && xvel  > getExpandMinVelocity()) {
          return true;
        } else if (mGravity == Gravity.RIGHT && xvel < 0 && Math.abs(xvel) > getExpandMinVelocity()) {
          return true;
        } else if (mGravity == Gravity.TOP && yvel > getExpandMinVelocity()) {
          return true;
        }
      }
    } else {
      // A strong fling toward the hidden side closes an open panel wherever it is.
      if ((mGravity == Gravity.LEFT && xvel <= -getExpandMinVelocity())
          || (mGravity == Gravity.RIGHT && xvel >= getExpandMinVelocity())
          || (mGravity == Gravity.TOP && yvel <= -getExpandMinVelocity())) {
        return false;
      }
      if (mGravity == Gravity.LEFT) {
        if (getTranslationX() > - getWidth() * COLLAPSE_THRESHOLD) {
          return true;
        }
      } else if (mGravity == Gravity.RIGHT) {
        if (getTranslationX() < getWidth() * COLLAPSE_THRESHOLD) {
          return true;
        }
      } else if (mGravity == Gravity.TOP) {
        if (getTranslationY() > - getHeight() * COLLAPSE_THRESHOLD) {
          return true;
        }
      }
      // Strong outward flings already returned false, so every nonzero velocity pair that gets
      // here keeps the panel open; a zero-velocity release, as the touch handlers send, falls
      // through and closes it.
      if (xvel != 0 || yvel != 0) {
        if (mGravity == Gravity.LEFT && (xvel >=0 || Math.abs(xvel)  < getExpandMinVelocity())) {
          return true;
        } else if (mGravity == Gravity.RIGHT && (xvel <= 0 || xvel < getExpandMinVelocity())) {
          return true;
        } else if (mGravity == Gravity.TOP && (yvel >= 0 || Math.abs(yvel)  < getExpandMinVelocity())) {
          return true;
        }
      }
    }

    return false;
  }

  // Resets touch tracking and returns the velocity tracker to the system pool; the next event
  // obtains a new one.
  private void cancel() {
    mTouchState = TOUCH_STATE_REST;
    mLastMotionX = 0;
    mLastMotionY = 0;
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }

  private void dispatchOnExpaned() {
    if (mExpandListener != null) {
      mExpandListener.onExpaned(this);
    }
  }

  private void dispatchOnCollapsed() {
    if (mExpandListener != null) {
      mExpandListener.onCollapsed(this);
    }
  }

  // The offset is 1 at translation 0 and 0 at the hidden offset, linear in between. For example,
  // LEFT with width 320 at translationX -80 gives 1 - 0.25 = 0.75.
  private void dispatchOnSlide() {
    float slideOffset = 0.0f;
    if (mGravity == Gravity.LEFT) {
      slideOffset = 1 - getTranslationX() / -getWidth();
    } else if (mGravity == Gravity.RIGHT) {
      slideOffset = 1 - getTranslationX() / getWidth();
    } else if (mGravity == Gravity.TOP) {
      slideOffset = 1 - getTranslationY() / -getHeight();
    }
    if (mExpandListener != null) {
      mExpandListener.onSlide(this, slideOffset);
    }
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Runs only for the first layout: the new bounds give the size, the panel is placed fully
    // hidden, and the listener removes itself so later layouts keep whatever translation was set.
    // No slide callback fires here.
    if (mGravity == Gravity.LEFT) {
      int width = right - left;
      setTranslationX(-width);
    } else if (mGravity == Gravity.RIGHT) {
      int width = right - left;
      setTranslationX(width);
    } else if (mGravity == Gravity.TOP) {
      int height = bottom - top;
      setTranslationY(-height);
    }
    removeOnLayoutChangeListener(this);
  }

  public boolean isExpand() {
    return mIsExpanded;
  }

}

/*
 * Draws a curved scroll indicator for a round screen: a fixed 90° track on the right side of a
 * circle and a shorter thumb arc rotated along it. Callers feed list positions to
 * roundScrollChange, which computes the thumb length and rotation and hands them to scroll for a
 * redraw. They report scroll states to scrollStateChanged, which routes show and hide requests
 * through a main-thread Handler. The bar starts GONE, appears at once when scrolling starts and
 * fades out a second after scrolling goes idle; a scroll that starts at the top or bottom edge
 * keeps it hidden until the list leaves that edge.
 */
package com.torsazo.wearable.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.wearable.R;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class RoundScrollBar extends View {

	private boolean mIsTopOrBottom = false;
	private boolean mNeedShowDelay = false;
	private int mVisibleItemCount = 0;
	private int mHeightAdjust = 0;
	private static final boolean DBG = false;
	private static final String TAG = "RoundScrollBar";

	private float mRatation = 0;
	private float mRotation;
	private float mSweep = 0;

	private static final float SWEEP_ANGLE = 90;
	private static final float START_ANGLE = -45;
	private static final float STROKE_WIDTH = 5.0f;
	private static final float MIN_SWEEP = 3.0f;

	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
	private static final int SCROLL_STATE_FLING = 2;

	private static final int DEFUALT_VISIBLE_CNT = 3;
	private static final int DEFUALT_COLUMN = 1;
	private static final int MAX_DEALTA = 4;

	private Paint mPaint = new Paint();
	private RectF mOval = null;

	private static final int MSG_REFESH = 1;
	private static final int DISMISS_DELAY_TIME = 1000;
	private static final int ANIMATOR_DURATION = 200;
	private static final int FACTOR = 32;

	public RoundScrollBar(Context context) {
		super(context);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Insets the circle by 1/32 of the display width on each side and uses the width for both
		// axes, e.g. 320 px gives a square from 10 to 310.
		int left = dm.widthPixels / FACTOR;
		int right = dm.widthPixels - left;
		int top = left;
		int bottom = right;
		mOval = new RectF(left, top, right, bottom);
		this.setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(STROKE_WIDTH);
		mPaint.setColor(getResources().getColor(R.color.progress_bg_color));
		canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mPaint);

		mPaint.setColor(getResources().getColor(R.color.progress_color));
		// Rotating about the circle's centre moves the thumb's start from -45° by mRotation
		// degrees.
		canvas.rotate(mRotation, mOval.centerX(), mOval.centerY());
		canvas.drawArc(mOval, START_ANGLE, mSweep, false, mPaint);
	}

	public void scrollStateChanged(int scrollState) {
		boolean showDelay = false;
		// A scroll that starts while the bar is hidden at an edge only sets mNeedShowDelay;
		// roundScrollChange shows the bar once the list leaves that edge.
		if (mIsTopOrBottom && this.getVisibility() == View.GONE) {
			mNeedShowDelay = (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL);
		} else {
			mNeedShowDelay = false;
			switch (scrollState) {
				// TOUCH_SCROLL and FLING fall through to the IDLE call with true, which shows the
				// bar; IDLE alone passes false, which hides it after the delay. Other state values
				// do nothing.
				case SCROLL_STATE_TOUCH_SCROLL:
				case SCROLL_STATE_FLING:
					showDelay = true;
				case SCROLL_STATE_IDLE:
					scrollBarVisibility(showDelay);
					break;
			}
		}
	}

	public void scroll(float sweep, float rotation) {
		this.mSweep = sweep;
		this.mRotation = rotation;
		this.invalidate();
	}

	/**
	 * Extra pixels added to the maximum scroll distance in the grid variant of roundScrollChange.
	 */
	public void setHeightAdjust(int heightAdjust) {
		mHeightAdjust = heightAdjust;
	}

	public void scrollBarVisibility(boolean show) {
		Message msg = new Message();
		msg.what = MSG_REFESH;
		Bundle data = new Bundle();
		data.putBoolean("show", show);
		msg.setData(data);
		// Only the newest request stays queued: a show is delivered at once and a hide after 1000
		// ms, so scrolling again within that second cancels the pending hide.
		mHandler.removeMessages(MSG_REFESH);
		mHandler.sendMessageDelayed(msg, (show) ? 0 : DISMISS_DELAY_TIME);
	}

	/**
	 * Initialized RoundScrollBar And set scrolled attributes when need
	 * 
	 * @param firstVisibleItem
	 * @param totalItemCount
	 */

	public void roundScrollChange(int firstVisibleItem, int totalItemCount) {
		// The thumb takes min(total, 3)/total of the 90° arc. For example, 10 items give 27°, and
		// item 4 rotates it (90 - 27) * 4 / 9 = 28°. A single item fills the arc and is not turned.
		mSweep = ((totalItemCount <= DEFUALT_VISIBLE_CNT) ? totalItemCount : DEFUALT_VISIBLE_CNT) * SWEEP_ANGLE
				/ totalItemCount;
		mRatation = totalItemCount <= 1 ? 0 : (SWEEP_ANGLE - mSweep) * firstVisibleItem / (totalItemCount - 1);
		scroll(mSweep, mRatation);
	}

	public void roundScrollChange(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		roundScrollChange(view, DEFUALT_COLUMN, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * when use GridView,Adjust the height of view adapters
	 * 
	 * @param column
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	public void roundScrollChange(ViewGroup view, int column, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (view.getChildCount() <= 0 || column <= 0) {
			return;
		}

		// The visible row count is captured on the first call and reused afterwards.
		if (mVisibleItemCount == 0) {
			mVisibleItemCount = (visibleItemCount + column - 1) / column;
		}

		// Item counts become row counts by rounding up, e.g. 10 items in 2 columns make 5 rows.
		int firVisItem = ((firstVisibleItem + column - 1) / column);
		totalItemCount = ((totalItemCount + column - 1) / column);

		// Thumb length is the visible share of rows, e.g. 3 of 5 rows give 54°; a positive result
		// below 3° is raised to 3 so the thumb stays visible.
		mSweep = (mVisibleItemCount * SWEEP_ANGLE / totalItemCount);
		mSweep = (mSweep < MIN_SWEEP && mSweep > 0) ? MIN_SWEEP : mSweep;

		// Every row is taken to have the height of the first child. With rows 100 px high, 5 rows,
		// a 300 px view and no padding or adjustment, scrolledYMax is 200; row 1 with the first
		// child's top at -20 gives scrolledY 120 and a rotation of (90 - 54) * 120 / 200 = 21.6°.
		int itemPositionY = firVisItem * view.getChildAt(0).getHeight();
		int viewHeight = view.getChildAt(0).getHeight() * totalItemCount;
		int scrolledY = view.getPaddingTop() + itemPositionY - view.getChildAt(0).getTop();
		int screenHeight = view.getHeight();
		int scrolledYMax = viewHeight - screenHeight + view.getPaddingTop() + view.getPaddingBottom() + mHeightAdjust;

		mRatation = scrolledYMax <= 0 ? 0 : (SWEEP_ANGLE - mSweep) * scrolledY / scrolledYMax;

		// Within 4 px of either end counts as resting at the top or bottom.
		mIsTopOrBottom = Math.abs(scrolledY) <= MAX_DEALTA || ((Math.abs(scrolledYMax - scrolledY) <= MAX_DEALTA));
		scroll(mSweep, mRatation);
		// A show deferred by scrollStateChanged is delivered once the list has left the edge.
		if (mNeedShowDelay && !mIsTopOrBottom) {
			Log.d(TAG, "Show it delay");
			scrollBarVisibility(true);
			mNeedShowDelay = false;
		}
	}

	/**
	 * Runs on the main looper, so visibility and alpha change on the UI thread whichever thread
	 * posts the requests.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		private ValueAnimator mScrollBarAnim;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFESH:

				final Bundle data = msg.getData();
				final boolean show = data.getBoolean("show");
				final float from = show ? 0 : 1;
				final float to = show ? 1 : 0;

				// A running fade is cancelled first so it cannot hide the bar after a new show.
				if (mScrollBarAnim != null && (mScrollBarAnim.isRunning() || mScrollBarAnim.isStarted())) {
					mScrollBarAnim.cancel();
				}

				mScrollBarAnim = ValueAnimator.ofFloat(from, to);
				mScrollBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						setAlpha(value);
						if (show && value == 1) {
							setVisibility(View.VISIBLE);
						} else if (!show && value == 0) {
							setVisibility(View.GONE);
						}
					}
				});

				// Showing is instant, setting VISIBLE and full alpha without starting the
				// animator; only hiding animates alpha from 1 to 0 over 200 ms and sets GONE when
				// it reaches 0.
				if (show) {
					setVisibility(View.VISIBLE);
					setAlpha(1f);
				} else {
					this.mScrollBarAnim.setDuration(ANIMATOR_DURATION);
					this.mScrollBarAnim.start();
				}
			}
		}
	};

}

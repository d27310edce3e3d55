/*
 * Places any screen's layout under a shared title bar and hands out the bar's title, back button
 * and right buttons. setContentView builds the combined view and caches every bar view, so all the
 * other methods except onTitleChanged need it to have run first or they fail with a null view. The
 * back button calls back(), which a subclass can override to change what leaving the screen does.
 */
package com.norvidor.rmt.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;

/**
 * A screen under a title bar: the title, a back button and one right button (text or image), all
 * hidden until the screen asks for them.
 */
public class TitleActivity extends BaseActivity {

    private View        mTitleLayout;
    private TextView    mTitleView;
    private Button      mBackButton;
    private Button      mRightButton;
    private ImageButton mRightImageButton;

    @Override
    public void setContentView(int layoutResID) {
        // The title bar layout is inflated without a parent and must have a LinearLayout as its
        // root, so the screen's own views stack below the bar.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.title_layout, null);
        // Attaching the screen's layout directly to root keeps its own layout parameters inside
        // the LinearLayout.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        // Lookups happen only after super.setContentView, because findViewById searches the
        // window's current content.
        mTitleLayout = findViewById(R.id.title_layout);
        mTitleView = (TextView) findViewById(R.id.title_text);
        mBackButton = (Button) findViewById(R.id.title_back);
        mRightButton = (Button) findViewById(R.id.title_right);
        mRightImageButton = (ImageButton) findViewById(R.id.title_right_image);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through back() rather than calling finish() here lets subclasses change
                // what the button does.
                back();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Activity.setTitle lands here, so setTitle(int, int) updates the bar text without
        // touching mTitleView itself.
        super.onTitleChanged(title, color);
        // The title can change before setContentView has found the bar's text view; the null check
        // skips that case.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitle(int titleId, int colorId) {
        setTitle(titleId);
        // colorId is a color resource, resolved to its value before it is applied.
        mTitleView.setTextColor(getResources().getColor(colorId));
    }

    public void setTitleBackground(Drawable drawable) {
        mTitleLayout.setBackground(drawable);
    }

    public void setBackVisible() {
        mBackButton.setVisibility(View.VISIBLE);
    }

    public void setBackVisible(int drawableId, int colorId) {
        // The drawable sits at the left of the button's text; 0 leaves the other three sides
        // empty.
        mBackButton.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        mBackButton.setTextColor(getResources().getColor(colorId));
        setBackVisible();
    }

    public void setRightButtonOnClick(int textId, View.OnClickListener listener) {
        mRightButton.setText(textId);
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonOnClick(int textId, int colorId, View.OnClickListener listener) {
        setRightButtonOnClick(textId, listener);
        // The text and listener are set first, then only the text color changes.
        mRightButton.setTextColor(getResources().getColor(colorId));
    }

    public void setRightImageButtonClick(int drawableId, View.OnClickListener listener) {
        mRightImageButton.setImageResource(drawableId);
        mRightImageButton.setOnClickListener(listener);
        mRightImageButton.setVisibility(View.VISIBLE);
    }

    public void back() {
        finish();
    }
}

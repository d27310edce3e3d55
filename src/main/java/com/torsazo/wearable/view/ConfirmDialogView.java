/*
 * Confirmation layout with a title, a subtitle and confirm and cancel image buttons, inflated in
 * round or rectangular form to match the screen. The setters return this so callers can chain
 * them.
 */
package com.torsazo.wearable.view;

import android.content.Context;
import android.support.wearable.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConfirmDialogView extends RelativeLayout {

    public TextView mTitle;
    public TextView mSubTitle;
    public ImageView mConfirmButton;
    public ImageView mCancelButton;

    public ConfirmDialogView(Context context) {
        super(context);
        // The round layout is chosen on circular screens and the rectangular one otherwise; the
        // setters below rely on both defining the four ids looked up next.
        inflate(context,
                ViewUtils.isCircular(context) ? R.layout.confirmation_dialog_round
                        : R.layout.confirmation_dialog_rect, this);
        mTitle = (TextView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        mConfirmButton = (ImageView) findViewById(R.id.btn_confirm);
        mCancelButton = (ImageView) findViewById(R.id.btn_cancel);
    }

    public ConfirmDialogView setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public ConfirmDialogView setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
        return this;
    }

    public ConfirmDialogView setConfirmClickListener(
            View.OnClickListener listener) {
        mConfirmButton.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialogView setCancelClickListener(
            View.OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
        return this;
    }

}

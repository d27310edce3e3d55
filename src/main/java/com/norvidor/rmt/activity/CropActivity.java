/*
 * Decodes the source picture, shows it, and on Save cuts out the largest centred region that has
 * the requested aspect ratio. The region is scaled and written to a cache file, and the screen
 * closes with that file's path.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.BitmapUtil;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.view.OnSingleClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture (INTENT_IMAGE_PATH, or INTENT_IMAGE_URI) to the centre part with the aspect
 * INTENT_CROP_X:INTENT_CROP_Y, scaled to that size; the cropped file's path goes back in "data".
 */
public class CropActivity extends TitleActivity {

    private Bitmap mBitmap;
    private int    mCropX;
    private int    mCropY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);
        setBackVisible();
        setTitle(R.string.crop_picture);

        // The aspect extras default to 0 when they are missing.
        mCropX = getIntent().getIntExtra("INTENT_CROP_X", 0);
        mCropY = getIntent().getIntExtra("INTENT_CROP_Y", 0);
        String path = getIntent().getStringExtra("INTENT_IMAGE_PATH");
        Uri uri = getIntent().getParcelableExtra("INTENT_IMAGE_URI");
        // A path takes precedence over a URI when both are given.
        if (path != null) {
            mBitmap = BitmapFactory.decodeFile(path);
        } else if (uri != null) {
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                mBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The screen closes without a result when the picture can't be decoded or no source was
        // given.
        if (mBitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mBitmap);

        setRightButtonOnClick(R.string.save, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Cross-multiplying compares the two aspect ratios without floating point. For example, a
        // 1000x600 picture at 4:3 gives 3000 > 2400, so the width becomes 600*4/3 = 800.
        if (width * mCropY > height * mCropX) {
            width = height * mCropX / mCropY;
        } else {
            height = width * mCropY / mCropX;
        }
        // The offsets centre the region. In the example they are (1000-800)/2 = 100 and 0.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2,
                (mBitmap.getHeight() - height) / 2, width, height);
        // The file name is fixed, so each crop overwrites the previous one.
        String path = Settings.CACHE_PATH + File.separator + "crop_image.png";
        FileUtils.saveBitmapToFile(BitmapUtil.changBitmapSize(cropped, mCropX, mCropY), path);
        setResult(RESULT_OK, new Intent().putExtra("data", path));
        finish();
    }
}

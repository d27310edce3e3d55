/*
 * Wraps the shared Universal Image Loader instance in one lazily created object, with display
 * options that cache images in memory and on disk, follow EXIF orientation and draw rounded
 * corners. Callers show local files through displaySDCardImage and empty the caches through
 * clearCache.
 */
package com.norvidor.rmt.bitmap.unit;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BitmapUtils implements BitmapUtilsInterfacer {

    private ImageLoader         mImageLoader;
    private DisplayImageOptions mOptions;
    private static BitmapUtils  mBitmapUtils;

    private BitmapUtils(){
        mImageLoader = ImageLoader.getInstance();
        // These options are built once and reused by every display call; the displayer rounds
        // corners with a radius of 20.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    public static BitmapUtils getInstence() {
        if (mBitmapUtils == null) {
            mBitmapUtils = new BitmapUtils();
        }
        return mBitmapUtils;
    }

    @Override
    public void displaySDCardImage(String uri, ImageView imageAware, ImageLoadingListener listener) {
        mImageLoader.displayImage("file:///" + uri, imageAware, mOptions, listener);
    }

    public void clearCache() {
        mImageLoader.clearMemoryCache();
        mImageLoader.clearDecryptDiskCache();
        mImageLoader.clearDiskCache();
    }

}

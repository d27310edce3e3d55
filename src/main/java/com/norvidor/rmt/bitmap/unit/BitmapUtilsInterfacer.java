/*
 * Contract for showing an image from local storage in an ImageView, with a listener for loading
 * events.
 */
package com.norvidor.rmt.bitmap.unit;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface BitmapUtilsInterfacer {

    /**
     * SDCard Image
     * Default "file:///"
     */
    public void displaySDCardImage(String uri, ImageView imageAware, ImageLoadingListener listener);


}

// Stand-in for xUtils' image source (com.lidroid.xutils, not served).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    DISK_CACHE
}

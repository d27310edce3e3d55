// Stand-in for xUtils' display options (com.lidroid.xutils, not served): no options here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

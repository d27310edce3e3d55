/*
 * Lazily creates one shared xUtils BitmapUtils from the first caller's Context; later calls ignore
 * their Context and reuse it.
 */
package com.norvidor.rmt.common;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitMapHelpUnit {

	private static BitmapUtils  bitmapUtils;
	
	private BitMapHelpUnit(){};
	
    public static BitmapUtils getBitmapUtils(Context mContext){
    	if(bitmapUtils == null){
    		bitmapUtils = new BitmapUtils(mContext);
    	}
    	return bitmapUtils;
    }
}

package com.norvidor.rmt.common;

import android.content.Context;

public class CommonUnit {

    /** Whether the app shows Chinese. */
    public static boolean isZh(Context context) {
        return AppUtils.isChinese(context);
    }
}

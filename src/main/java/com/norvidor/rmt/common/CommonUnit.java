package com.norvidor.rmt.common;

import android.content.Context;
import android.widget.Toast;

public class CommonUnit {

    /** Whether the app shows Chinese. */
    public static boolean isZh(Context context) {
        return AppUtils.isChinese(context);
    }

    public static void toastShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The value rounded to 1/scale, e.g. decimalFormat(1.26f, 10f) gives 1.3. */
    public static float decimalFormat(float value, float scale) {
        return Math.round(value * scale) / scale;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

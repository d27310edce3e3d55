package com.norvidor.rmt.view;

import com.norvidor.rmt.R;

/**
 * Finds a gallery skin's bundled button drawables: "skin<id>_<name>" when the button is learned,
 * with "_unstudy" appended when it is not.
 */
public class SkinResolver {

    public static String getStudiedDrawableName(int skinId, String name) {
        return "skin" + skinId + "_" + name;
    }

    public static String getUnstudiedDrawableName(int skinId, String name) {
        return getStudiedDrawableName(skinId, name) + "_unstudy";
    }

    /** The drawable's id, or 0 (no background) when the app has no drawable of that name. */
    public static int getDrawableId(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}

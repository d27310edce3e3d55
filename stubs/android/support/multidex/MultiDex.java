// Stand-in for android.support.multidex.MultiDex (not served here): this build holds one class
// path, so there is no secondary dex to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}

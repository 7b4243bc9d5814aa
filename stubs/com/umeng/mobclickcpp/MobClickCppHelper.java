// Stand-in for Umeng's analytics helper (an outside service, not had here): does nothing.
package com.umeng.mobclickcpp;

import android.app.Activity;

public class MobClickCppHelper {

    public static void loadLibrary() {
    }

    public static void init(Activity activity) {
    }
}

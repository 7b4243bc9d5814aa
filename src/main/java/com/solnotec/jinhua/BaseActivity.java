/*
 * Builds a launcher shortcut request for a given activity class and broadcasts it from the calling
 * activity. Beyond that, the class adds nothing to the cocos2d-x activity it extends.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseActivity extends Cocos2dxActivity {

    /**
     * Asks the launcher to put a home-screen shortcut that launches cls.
     */
    public static void createShortCut(int iconRes, String name, Activity activity, Class<?> cls) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(activity, cls);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // A "duplicate" extra of false asks the launcher not to add a second shortcut with the
        // same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, iconRes));
        activity.sendBroadcast(shortcut);
    }
}

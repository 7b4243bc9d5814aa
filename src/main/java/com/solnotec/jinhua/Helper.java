/*
 * Holds the static state shared by the game's Java side: the engine activity, the push
 * registration id, the room and table type taken from launch links, and the launch's notification
 * type. Every splash, version and Lua call goes through the stored activity, so setContext must
 * run before any of them. Splash work is posted to the UI thread and Lua calls to the GL thread,
 * so both are safe to call from any thread.
 */
package com.solnotec.jinhua;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrato.paytm.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Shared state of the game's Java side, and the way back into Lua.
 */
public class Helper {
    public static String gsm_reg_id = "";

    private static Cocos2dxActivity context = null;
    private static String roomid = "";
    private static String ttype = "";
    private static String notificationType = "";
    private static ImageView splash = null;

    public static void setContext(Cocos2dxActivity context) {
        Helper.context = context;
    }

    public static Cocos2dxActivity getContext() {
        return context;
    }

    public static void setRoomid(String roomid) {
        Helper.roomid = roomid;
    }

    public static String getRoomid() {
        return roomid;
    }

    public static void setTtype(String ttype) {
        Helper.ttype = ttype;
    }

    public static String getTtype() {
        return ttype;
    }

    /** A launch without a type (a room-invite tap) leaves an empty type. */
    public static void setNotificationType(String type) {
        // Null becomes "", so getNotificationType never returns null.
        notificationType = type == null ? "" : type;
    }

    public static String getNotificationType() {
        return notificationType;
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, this returns 0 instead of
            // throwing.
            return 0;
        }
    }

    /** Covers the game with the splash until hideSplashScreen. */
    public static void showSplashScreen() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Because of the null check, repeated calls add only one splash view;
                // hideSplashScreen clears the field, so a later show adds a fresh view.
                if (splash == null) {
                    splash = new ImageView(context);
                    splash.setBackgroundColor(Color.BLACK);
                    splash.setScaleType(ImageView.ScaleType.CENTER);
                    splash.setImageResource(R.drawable.icon);
                    context.addContentView(splash, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    public static void hideSplashScreen() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is removed from whatever parent addContentView gave it, and then the
                // field is cleared so that a second hide does nothing.
                if (splash != null) {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                    splash = null;
                }
            }
        });
    }

    /**
     * Hands value to the Lua function id on the engine's GL thread, then releases the function
     * when release is set. Callable from any thread.
     */
    public static void executeScriptHandler(final int id, final String value, final boolean release) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, value);
                // Without release, the Lua function stays registered and the same id can be called
                // again; with release, the id must not be used afterwards.
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(id);
                }
            }
        });
    }
}

// Stand-in for the Tapjoy SDK (an ad service, not had here): connecting always succeeds.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Connect ignores the key, marks connected and reports success before returning.
 */
public class Tapjoy {
    public static final String TAG = "Tapjoy";
    private static boolean connected = false;

    public static void setDebugEnabled(boolean enabled) {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  TJConnectListener listener) {
        Log.i(TAG, "connect " + connectFlags);
        connected = true;
        listener.onConnectSuccess();
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void onActivityStart(Activity activity) {
    }
}

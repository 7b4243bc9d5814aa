/*
 * Creates the billing helper with the app's public key and starts its asynchronous setup. The
 * setup callback writes the outcome into the shared flag, so the flag stays false until setup
 * reports success.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.util.Log;

import com.solnotec.jinhua.util.IabHelper;
import com.solnotec.jinhua.util.IabResult;

/**
 * In-app billing: sets up the billing helper; iap_is_ok tells whether billing can be used.
 */
public class GoogleWalletBridge {
    public static boolean iap_is_ok = false;
    public static IabHelper mHelper = null;

    public static void setContext(Activity activity, String publicKey) {
        mHelper = new IabHelper(activity, publicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("teen patti", "billing setup: " + result);
                // A failed setup leaves the flag false, and each new setContext sets it anew.
                iap_is_ok = result.isSuccess();
            }
        });
    }
}

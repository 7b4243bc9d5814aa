package com.belrato.paytm;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
    public static final String DISPLAY_MESSAGE_ACTION = "com.belrato.paytm.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Broadcasts a push message to whatever in the app shows it.
     */
    static void displayMessage(Context context, String message) {
        // Receivers match on this action and read the text back under EXTRA_MESSAGE, so the two
        // constants must stay in step.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}

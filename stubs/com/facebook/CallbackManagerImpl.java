// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
// registered for its request code. A result whose data has an "error" extra is an error,
// RESULT_OK a success and any other a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    public static final int GAME_REQUEST_CODE = 0xface + 2;
    public static final int APP_INVITE_REQUEST_CODE = 0xface + 3;

    /** Answers a FacebookCallback; success makes its result from the result's data. */
    public abstract static class Handler<RESULT> {
        private final FacebookCallback<RESULT> callback;

        protected Handler(FacebookCallback<RESULT> callback) {
            this.callback = callback;
        }

        protected abstract RESULT success(Intent data);

        void onActivityResult(int resultCode, Intent data) {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success(data == null ? new Intent() : data));
            } else {
                callback.onCancel();
            }
        }
    }

    private final Map<Integer, Handler<?>> handlers = new HashMap<Integer, Handler<?>>();

    /** A later registration for the same request code replaces the earlier one. */
    public void registerCallback(int requestCode, Handler<?> handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler<?> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}

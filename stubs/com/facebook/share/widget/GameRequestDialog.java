// Stand-in for the Facebook SDK's game request dialog: a successful result carries "request_id".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, CallbackManagerImpl.GAME_REQUEST_CODE);
    }

    @Override
    protected Result result(Intent data) {
        // Only "request_id" is read; the SDK's result also carries the recipients.
        return new Result(data.getStringExtra("request_id"));
    }
}

// Stand-in for the Facebook SDK's dialogs (social service, not had here): showing one starts the
// dialog activity for result, with the content's fields as extras; the answer comes back through
// the activity's onActivityResult into the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT> {
    private final Activity activity;
    private final int requestCode;

    FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    protected abstract RESULT result(Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode,
                new CallbackManagerImpl.Handler<RESULT>(callback) {
                    @Override
                    protected RESULT success(Intent data) {
                        return result(data);
                    }
                });
    }

    public void show(CONTENT content) {
        Intent intent = new Intent(getClass().getName());
        intent.putExtras(content.getFields());
        activity.startActivityForResult(intent, requestCode);
    }
}

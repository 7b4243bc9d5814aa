// Stand-in for the Facebook SDK's share dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }

    @Override
    protected Sharer.Result result(Intent data) {
        // The SDK's result also carries a post id.
        return new Sharer.Result();
    }
}

// Stand-in for the Facebook SDK's share contents: a content is the set of fields that its dialog
// hands to the dialog activity as extras.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    final Bundle fields = new Bundle();

    public Bundle getFields() {
        return fields;
    }
}

package com.solnotec.jinhua;

import com.facebook.AccessToken;

/**
 * Work that needs a Facebook token; FbBridge.newFacebookCallBack runs it once a token is had.
 */
public interface FacebookCallBack {
    /**
     * Gets the token that FbBridge.newFacebookCallBack obtained before calling this.
     */
    void execute(AccessToken token);
}

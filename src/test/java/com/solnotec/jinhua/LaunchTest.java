/*
 * Starts Jinhua with launch links and a login result and checks where they land: room and table
 * type in Helper; other links in FbBridge.fbUrl or straight to the Lua listener; and the login
 * answer reaching Lua even when billing is not set up.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.login.LoginManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Launch links and activity results, as Jinhua receives them. */
public class LaunchTest extends JinhuaTestCase {

    @Test
    public void roomInviteLinkSetsRoomAndTtypeOnly() {
        // When both roomid and ttype are non-empty, the link is treated as a room invite, and
        // nothing goes to fbUrl or Lua.
        start(launchIntent().setData(Uri.parse("http://example.org/join?roomid=7&ttype=2")));
        assertEquals("7", Helper.getRoomid());
        assertEquals("2", Helper.getTtype());
        assertEquals("", FbBridge.fbUrl);
        assertEquals(Collections.emptyList(), luaCalls());
    }

    @Test
    public void otherLinkGoesToLuaListenerElseIntoFbUrl() {
        String link = "http://example.org/join?roomid=&ttype=2";
        start(launchIntent().setData(Uri.parse(link)));
        assertEquals(link, FbBridge.fbUrl);
        assertEquals(Collections.emptyList(), luaCalls());

        FbBridge.luaListenerCallbackId = 8;
        // After a stop and restart with listener id 8 set, the same link must reach Lua as "8:"
        // followed by the link.
        controller.stop().restart();
        assertEquals(Arrays.asList("8:" + link), luaCalls(1));
    }

    @Test
    public void loginResultReachesLoginCallbackWhenBillingIsUnavailable() {
        start();
        FbBridge.doSdkLogin(5);
        Intent login = answer(Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "tok1").putExtra("user_id", "u1")
                .putStringArrayListExtra("permissions", new java.util.ArrayList<String>(
                        Arrays.asList("public_profile", "user_friends"))));
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        // Billing setup does not succeed here, and the login result must still reach Lua.
        assertFalse(GoogleWalletBridge.iap_is_ok);
        assertEquals(Arrays.asList("5:{\"uid\":\"u1\",\"access_token\":\"tok1\"}"), luaCalls(1));
    }
}

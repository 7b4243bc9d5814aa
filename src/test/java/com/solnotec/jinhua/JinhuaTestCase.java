/*
 * Base for the app's Robolectric tests. Before each test it resets static bridge state (instance,
 * Lua listener id, fbUrl, registration id, notification type, Facebook token), and after each test
 * it tears down any started activity. Subclasses start Jinhua with a launch intent, answer the
 * screens it started for result, and poll with waitUntil. Lua calls are read as "id:value" strings
 * from log items under the bridge's call tag.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.facebook.AccessToken;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts Jinhua as the launcher does, and reads what Lua was handed from the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JinhuaTestCase {
    protected ActivityController<Jinhua> controller;
    protected Jinhua activity;

    /**
     * Static fields outlive a test; without this reset, one test's listener id or token would
     * change the next test's results.
     */
    @Before
    public void resetBridges() {
        Jinhua.instance = null;
        FbBridge.luaListenerCallbackId = -1;
        FbBridge.fbUrl = "";
        Helper.gsm_reg_id = "";
        Helper.setNotificationType("");
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void finish() {
        // Tests that never call start leave controller null. A manual finish followed by a new
        // start replaces it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belrato.paytm");
    }

    protected Jinhua start(Intent intent) {
        // setup runs create, start and resume, as a launcher start would.
        controller = Robolectric.buildActivity(Jinhua.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    protected Jinhua start() {
        return start(launchIntent());
    }

    /** Answers the activity that the app last started for result, as a device's would. */
    protected Intent answer(int resultCode, Intent data) {
        // If nothing was started for result, started is null and this throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** Runs the main looper, while other threads work, until condition holds; fails after 5 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Polls every 20 ms for up to 5000 ms, running the main looper's queued tasks on each pass
        // so posted work can finish.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure message lists the Lua calls seen so far.
        fail("still waiting after 5 s; Lua was handed " + luaCalls());
    }

    /** Waits until Lua has been handed count values, and returns them. */
    protected static List<String> luaCalls(int count) {
        // Waits for at least count values but returns every call, so exact-list assertions also
        // catch surplus calls.
        waitUntil(() -> luaCalls().size() >= count);
        return luaCalls();
    }

    protected static List<String> luaCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.CALL_TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }
}

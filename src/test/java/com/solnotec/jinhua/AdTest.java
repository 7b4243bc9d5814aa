/*
 * Checks AdBridge's ad features. Tapjoy connect and placement requests are read back from Tapjoy's
 * log tag, offerwall toasts from the toast shadow, video answers from the Lua calls, and the AdMob
 * banner from the activity's content view. Placement answers arrive on other threads, so tests
 * wait for those threads to end before finishing.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Offerwall, rewarded video and banner through the Tapjoy and AdMob stand-ins. */
public class AdTest extends JinhuaTestCase {

    /**
     * Runs pending main-looper tasks first so the latest request is logged, then returns the last
     * message; an empty log makes this throw.
     */
    private static String lastTapjoyLog() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Tapjoy.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    /** The stand-in answers on threads of this name; a callback that never returns keeps one alive. */
    private static boolean placementThreadsEnded() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TJPlacement")) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void offerwallWithoutContentToastsWhenLuaListens() throws Exception {
        start();
        AdBridge.initOfferwall("u1");
        assertEquals("connect {TJC_OPTION_USER_ID=u1}", lastTapjoyLog());
        assertTrue(Tapjoy.isConnected());

        AdBridge.showOfferwall();
        assertEquals("requestContent adwallview", lastTapjoyLog());
        // The pause gives a no-content answer time to arrive. With no Lua listener (id -1), no
        // toast may appear.
        Thread.sleep(300);
        assertEquals(0, ShadowToast.shownToastCount());

        // Once a listener id is set, the same no-content answer must show a toast.
        FbBridge.luaListenerCallbackId = 2;
        AdBridge.showOfferwall();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("No Offerwall content available", ShadowToast.getTextOfLatestToast());
        waitUntil(AdTest::placementThreadsEnded);
    }

    @Test
    public void videoWithoutContentAnswersOne() {
        start();
        AdBridge.initOfferwall("u1");
        // With an empty first argument and callback id 9, a video without content hands Lua "9:1".
        AdBridge.showVideo("", 9);
        assertEquals("requestContent adVideoView", lastTapjoyLog());
        assertEquals(Arrays.asList("9:1"), luaCalls(1));
        waitUntil(AdTest::placementThreadsEnded);
    }

    @Test
    public void bannerIsAddedHiddenAtTheBottomThenShownAndHidden() {
        start();
        AdBridge.initBannerAd();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The banner must be the last child added to the content view, anchored at the bottom, and
        // GONE until showBannerAd makes it visible.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());

        AdBridge.showBannerAd(1, "");
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdBridge.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
    }
}

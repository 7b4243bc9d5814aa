/*
 * Launches Jinhua under Robolectric and checks what startup leaves behind and how it survives
 * pause, resume and a restart. A fake Wi-Fi address and a launch URI carrying request_ids feed the
 * start. The test then checks the statics on Jinhua, Helper, FbBridge and GoogleWalletBridge, the
 * "fb" log, the install-shortcut broadcast, the content view and the wake lock. Finally it pauses,
 * resumes, then stops, destroys and starts again.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.belrato.paytm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;

public class StartUpTest extends JinhuaTestCase {

    @Test
    public void launcherStartsJinhua() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        Intent launch = launchIntent();
        assertEquals(Jinhua.class.getName(), launch.getComponent().getClassName());
        start(launch.setData(Uri.parse("http://example.org/game?request_ids=12,34")));

        assertSame(activity, Jinhua.instance);
        assertSame(activity, Helper.getContext());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("", Helper.gsm_reg_id);
        assertEquals("127.0.0.1", Jinhua.getLocalIpAddress());
        assertTrue(FbBridge.getCallbackManager() != null && GoogleWalletBridge.mHelper != null);
        assertFalse(GoogleWalletBridge.iap_is_ok);
        List<ShadowLog.LogItem> requestIds = ShadowLog.getLogsForTag("fb");
        // Of request_ids "12,34", only the first id, 12, is expected at the end of the last "fb"
        // log line.
        assertTrue(requestIds.get(requestIds.size() - 1).msg.endsWith(" 12"));

        // The shortcut install must be the first broadcast that the launch sends.
        Intent shortcut = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Jinhua", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcutLaunch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Jinhua.class.getName(), shortcutLaunch.getComponent().getClassName());
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon extra names the resource rather than holding its id, so names are compared.
        assertEquals(activity.getResources().getResourceName(R.drawable.icon), icon.resourceName);

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        // getLatestWakeLock gives the most recently created lock; reading it again after resume
        // shows whether a new one was made.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());

        controller.pause();
        assertFalse(first.isHeld());
        assertEquals(0, content.getChildCount());

        // The sleep and the main-looper idle let work that doResume schedules finish before the
        // checks.
        Jinhua.doResume();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock again = ShadowPowerManager.getLatestWakeLock();
        assertNotSame(first, again);
        assertTrue(again.isHeld());

        // After destroy, a new start must point both statics at the new activity.
        controller.stop().destroy();
        start();
        assertSame(activity, Jinhua.instance);
        assertSame(activity, Helper.getContext());
    }
}

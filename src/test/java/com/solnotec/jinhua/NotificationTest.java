/*
 * Exercises NotificationService end to end under Robolectric. A test schedules with startAlarm and
 * checks the pending entry in the shadow AlarmManager. fireNextAlarm then sends that alarm, idles
 * the main looper, builds the NotificationService that was started and waits for it to stop
 * itself. The posted notification is then looked up in the shadow NotificationManager under the id
 * given to startAlarm.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;

/** Scheduled notifications: alarm, receiver, service, the tap and the Lua listener. */
public class NotificationTest extends JinhuaTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Fires the next alarm and runs the service that its receiver starts, until it stops. */
    private void fireNextAlarm() throws Exception {
        // getNextScheduledAlarm removes the alarm it returns, so repeated calls fire alarms in
        // turn; what send triggers is only delivered once the main looper is idled.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so one is built from the same
        // intent and given start id 1.
        NotificationService service = Robolectric.buildService(NotificationService.class, started)
                .create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void alarmShowsNotificationWhoseTapTellsLua() throws Exception {
        start();
        long before = System.currentTimeMillis();
        // The arguments are id, delay in seconds, title and message; the id is also the
        // notification id read below.
        NotificationService.startAlarm(3, 60, "Bonus", "Your chips are ready");

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 60 s is 60000 ms of RTC_WAKEUP wall-clock time, so the trigger must lie within 60000 ms
        // after the two clock readings taken around startAlarm.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        fireNextAlarm();

        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals("Bonus", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your chips are ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Jinhua.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("is_notification", false));

        // Creating the activity with the saved tap intent acts as the tap; listener 11 must then
        // get one "notification" call that carries id 3.
        Robolectric.buildActivity(Jinhua.class, tap).create();
        FbBridge.addListenerFunc(11);
        assertEquals(Arrays.asList("11:notification:3"), luaCalls(1));
    }

    @Test
    public void emptyTitleShowsAppNameAndEmptyMessageShowsNothing() throws Exception {
        start();
        NotificationService.startAlarm(5, 1, "", "Come back");
        fireNextAlarm();
        assertEquals("Jinhua", shadowOf(notifications).getNotification(5).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());

        NotificationService.startAlarm(6, 1, "Bonus", "");
        fireNextAlarm();
        // An empty message posts nothing, although fireNextAlarm shows that the service still
        // starts and stops itself.
        assertNull(shadowOf(notifications).getNotification(6));
    }

    @Test
    public void typeZeroOrNoTypeTellsLuaNothing() {
        start(launchIntent().putExtra("is_notification", true).putExtra("type", "0"));
        FbBridge.addListenerFunc(11);
        Robolectric.buildActivity(Jinhua.class, launchIntent().putExtra("is_notification", true)
                .putExtra("game_roomid", "88")).create();
        FbBridge.addListenerFunc(12);
        // Idling runs any posted main-thread work, so an empty list here does not just mean a call
        // is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), luaCalls());
    }

    @Test
    public void thirtyDaysAheadDoesNotOverflow() {
        start();
        long before = System.currentTimeMillis();
        // 2592000 s is 30 days, or 2592000000 ms, which is beyond Integer.MAX_VALUE (2147483647),
        // so the trigger is only right if it is computed as a long.
        NotificationService.startAlarm(4, 2592000, "Bonus", "Monthly chips");
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime >= before + 2592000000L);
    }

    @Test
    public void cancelAlarmCancelsAlarmAndRemovesShownNotification() throws Exception {
        start();
        NotificationService.startAlarm(3, 1, "Bonus", "Your chips are ready");
        fireNextAlarm();
        NotificationService.startAlarm(3, 60, "Bonus", "Your chips are ready");
        NotificationService.cancelAlarm(3);
        // fireNextAlarm already consumed the first alarm, so before cancelAlarm this list held
        // only the second one, for id 3.
        assertEquals(Collections.emptyList(), shadowOf(alarms).getScheduledAlarms());
        assertNull(shadowOf(notifications).getNotification(3));
    }
}

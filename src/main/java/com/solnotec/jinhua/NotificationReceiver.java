package com.solnotec.jinhua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by NotificationService.startAlarm and starts the service with the
 * alarm's extras, which shows the notification.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, NotificationService.class);
        // Copies every extra of the alarm, so the service sees the data the alarm was set with.
        service.putExtras(intent);
        context.startService(service);
    }
}

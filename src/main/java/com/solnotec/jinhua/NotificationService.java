/*
 * Schedules local notifications with alarms and posts them. startAlarm puts the id, title and
 * message into a broadcast intent for NotificationReceiver and sets a wakeup alarm. cancelAlarm
 * cancels the alarm with the same id and removes its notification. When started, the service keeps
 * the latest intent and runs one background thread that posts a notification from those extras,
 * with a tap opening Jinhua, and then stops itself. Both static methods need Helper's context to
 * be set, which Jinhua.onCreate does.
 */
package com.solnotec.jinhua;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belrato.paytm.R;

public class NotificationService extends Service {
    /**
     * Created once per service object in onCreate; a Thread can start only once, so isRunning
     * guards start().
     */
    Thread backgroundThread = null;
    private boolean isRunning;
    private static String TAG = "teen patti";
    /**
     * Schedules a one-shot wakeup broadcast after the given number of seconds. The id is also
     * the PendingIntent request code, so rescheduling the same id replaces the earlier alarm.
     */
    public static void startAlarm(int id, int time, 
                                  String title, String msg) {
        Log.d(TAG, "startAlarm:("+id+" )" + msg + " time:"+time);
        Context context = Helper.getContext().getApplicationContext();

        Intent alarmIntent = new Intent(context, NotificationReceiver.class);
        alarmIntent.putExtra("alarm_id", id);
        alarmIntent.putExtra("alarm_msg", msg);
        if (title != null && title.length() > 0) {
            alarmIntent.putExtra("alarm_title", title);
        } else {
            // A null or empty title falls back to the app name.
            alarmIntent.putExtra("alarm_title", context.getString(R.string.app_name));
        }

        PendingIntent sender = PendingIntent.getBroadcast(context, id, 
                                                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Schedule the alarm!
        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        // time is in seconds, and 1000L makes the product a long, so large values do not overflow
        // int; time=60 fires at now+60000 ms.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time*1000L, sender);
    }

    public static void cancelAlarm(int id) {
        Log.d(TAG, "cancelAlarm:"+id);

        Context context = Helper.getContext();

        // PendingIntent matching ignores extras, so this bare intent with the same request code
        // finds the one startAlarm made.
        Intent alarmIntent = new Intent(context, NotificationReceiver.class);

        PendingIntent sender = PendingIntent.getBroadcast(context, id, 
                                                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        am.cancel(sender);

        if (context != null) {
            NotificationManager nm = 
                (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
            // Also removes any posted notification with this id, since the posting code uses the
            // alarm id as the notification id.
            nm.cancel(id);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
    @Override
    public void onCreate() {
        isRunning = false;
        backgroundThread = new Thread(showNotificationTask);
    }
    @Override
    public void onDestroy() {
        isRunning = false;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // Each start overwrites the stored intent, and the thread reads whatever is stored when it
        // runs. Starts while it is running add no second thread.
        this._intent = intent;

        if(!this.isRunning) {
            this.isRunning = true;
            this.backgroundThread.start();
        }

        // After a kill the system may restart the service with a null intent; the task then posts
        // nothing and stops.
        return START_STICKY;
    }
    private Runnable showNotificationTask = new Runnable() {
        public void run() {
            Context context = getApplicationContext();
            int notifyID = 0;
            CharSequence contentTitle = ""; 
            CharSequence contentText = "";

            if (_intent != null) {
                Bundle bundle = _intent.getExtras();
                if (bundle != null) {
                    // A missing alarm_id reads as 0.
                    notifyID = bundle.getInt("alarm_id");
                    contentTitle = bundle.getString("alarm_title");
                    contentText = bundle.getString("alarm_msg");
                }

                Intent contentIntent = new Intent(context, Jinhua.class);
                Bundle b = new Bundle();
                b.putBoolean("is_notification", true);
                // Carries the alarm id as text, which Jinhua.noNotification passes to
                // Helper.setNotificationType.
                b.putString("type", String.valueOf(notifyID));
                
                contentIntent.putExtras(b);
                // Using the id as request code keeps each alarm's tap intent distinct.
                PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this,notifyID,
                        contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // An empty message posts nothing.
                if (contentText.length() > 0) {
                  NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                      builder.setAutoCancel(true)
                  .setDefaults(Notification.DEFAULT_ALL)
                  .setWhen(System.currentTimeMillis())
                  .setSmallIcon(R.drawable.icon)
                  .setContentTitle(contentTitle)
                  .setContentText(contentText)
                  .setContentIntent(pendingIntent);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                  Notification notification = builder.build();
                  notificationManager.notify(notifyID, notification);
                  Log.d(TAG, "msg:"+contentText);
                }
            }

            // Stops after a single run; onDestroy then clears isRunning.
            stopSelf();
        }
    };

    private Intent _intent = null;
}

/*
 * Receives GCM push messages and turns them into status-bar notifications that open the Jinhua
 * activity. A message whose "type" ends in "2" carries a picture URL, user name, room id and
 * ttype. It gets a custom-layout notification, built on a background thread because the picture is
 * downloaded. Any other message is passed to CommonUtilities.displayMessage and shown as a plain
 * text notification. After either branch, Helper.executeScriptHandler receives
 * "umeng:notification_received" when FbBridge.luaListenerCallbackId is positive. The registration
 * id from GCM is kept in Helper.gsm_reg_id.
 */
package com.belrato.paytm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.solnotec.jinhua.FbBridge;
import com.solnotec.jinhua.Helper;
import com.solnotec.jinhua.Jinhua;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Id for the custom join-table notifications; nothing shown here changes it, so each new one
	 * replaces the previous one in the status bar.
	 */
	private static int notifyId = 101;
	
	@Override
	protected void onError(Context context, String errorId) 
	{
	
	}
	 
	@Override
	protected String[] getSenderIds(Context context) 
	{
		// Sender ids handed to the GCM base class, which uses them when registering this device.
		String[] ids = {"YOUR_GCM_SENDER_ID"};
		return ids;
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		Log.i("GCMBaseIntentService", "Received message");
		String message = intent.getStringExtra("message");
		String type = intent.getStringExtra("type"); 
		// For example, a type of "2" or "12" selects the custom join-table notification, and any
		// other value selects the plain one.
		if(type.endsWith("2"))
		{
			String pic = intent.getStringExtra("pic");
			String uname = intent.getStringExtra("uname");
			String roomid = intent.getStringExtra("roomid");
			String ttype=intent.getStringExtra("ttype");
			generateNotification(context,pic,uname,roomid,ttype);
		}else{
			CommonUtilities.displayMessage(context, message);
		// notifies user
			messageNotification(context, message, type);
		}
		// Runs after both branches, so listeners hear about every received message, but only once
		// a positive callback id has been stored.
		if(FbBridge.luaListenerCallbackId>0)
        {
            Helper.executeScriptHandler(FbBridge.luaListenerCallbackId, "umeng:notification_received", true);
        }
	}

	@Override
	protected void onRegistered(Context context, String regId) 
	{
		// Stored on Helper so other code can read the registration id; unregistering does not
		// clear it.
		Helper.gsm_reg_id = regId;
	}
 
	@Override
	protected void onUnregistered(Context context, String regId) 
	{
		
	}
	
	/**
	 * Builds a standard notification with the app name as title and the message as text, posted
	 * under id 0 so a newer plain message replaces the older one.
	 */
	private static void messageNotification(Context context, String message,String type)
	{
		int icon = R.drawable.icon;
		NotificationManager notificationManager = 
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentText(message);
		builder.setContentTitle(title);
		builder.setSmallIcon(icon);
		builder.setTicker("");
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		Intent notificationIntent = new Intent(context, Jinhua.class);
		Bundle b = new Bundle();
		b.putBoolean("is_notification", true);
		b.putString("type", type);
		notificationIntent.putExtras(b);
		// Request code 0 with FLAG_CANCEL_CURRENT discards any earlier pending intent for this
		// activity and request code, so tapping opens with the latest message's type.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(contentIntent);
		Notification notification = builder.build();
		notificationManager.notify(0, notification);
	}
	
	public static void generateNotification(final Context context,final String pic,
			final String uname,final String roomid,final String ttype) {
		// The picture is fetched with a blocking network read, which Android does not allow on the
		// main thread, so all the work runs on a new thread.
		new Thread(new Runnable() {
			public void run() {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				RemoteViews view_custom = new RemoteViews(context.getPackageName(),
						R.layout.my_notification);
				view_custom.setTextViewText(R.id.tv_custom_title, uname+" join the table,play now!");
				
				try {   	  
	        	  // If the URL is malformed or the download fails, the stack trace is printed and
	        	  // the notification is still posted, just without the downloaded icon.
	        	  URL aURL = new URL(pic);
	        	  InputStream in = aURL.openStream();
	        	  Bitmap bm = BitmapFactory.decodeStream(in);
	        	  in.close();
	        	  view_custom.setImageViewBitmap(R.id.custom_icon, bm);
	        	} catch (MalformedURLException e) {
	        	  e.printStackTrace();
	        	} catch (IOException e) {
	        	  e.printStackTrace();
	        	}
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				Notification notify = mBuilder.setContent(view_custom)
						.setContentIntent(getDefaultIntent(context,roomid,ttype))
						.setWhen(System.currentTimeMillis()).setTicker("new msg")
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setOngoing(false).setSmallIcon(R.drawable.icon).build();
				// Assigning flags with "=" replaces every flag the builder set with
				// FLAG_AUTO_CANCEL alone, so a tap removes the notification.
				notify.contentView = view_custom;
				notify.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notifyId, notify);

			}
		}).start();

	}
	/**
	 * Request code 1 keeps this pending intent apart from the plain notification's code 0.
	 * FLAG_UPDATE_CURRENT keeps one pending intent but swaps in the newest room id and ttype, so
	 * older join notifications open the latest room.
	 */
	protected static PendingIntent getDefaultIntent(Context context,String roomid,String ttype) {
		Intent mIntent = new Intent(context,Jinhua.class);
	     Bundle b = new Bundle();
	     b.putBoolean("is_notification", true);
		 b.putString("game_roomid", roomid);
		 b.putString("ttype", ttype);
		 mIntent.putExtras(b);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	
}

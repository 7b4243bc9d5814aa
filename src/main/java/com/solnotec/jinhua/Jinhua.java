/*
 * Runs the game screen and, on its first creation, sets up the shared helpers. The first instance
 * stores itself in the static field, reads the Wi-Fi address, registers for push messages and
 * hands its context to each bridge. It then shows the splash screen, keeps the first request id
 * from the launch link and creates a home-screen shortcut. Each start reads the launch URI and
 * passes room links, or any other URL, on to Helper or FbBridge. onResume acquires a screen wake
 * lock and onPause releases it, so the two must run in pairs.
 */
package com.solnotec.jinhua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.google.android.gcm.GCMRegistrar;
import com.tapjoy.Tapjoy;
import com.belrato.paytm.R;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main game activity; the first instance created is kept in the static field until it is destroyed,
 * and sets up the shared bridges and helpers.
 */
public class Jinhua extends BaseActivity {

 /**
  * Set only in onCreate while it is null, and cleared in onDestroy only by the same object;
  * doResume dereferences it, so it must be set when that timer fires.
  */
 public static Jinhua instance = null;

  static String hostIpAddress = "0.0.0.0";
  private String requestId;

  private PowerManager.WakeLock wakeLock;

  static {
    // Runs once when the class loads, before any instance exists and before the native methods
    // below can be called.
    MobClickCppHelper.loadLibrary();
  }

  @Override
  protected void onStart(){
   super.onStart();

    Tapjoy.onActivityStart(this);

    Intent intent = getIntent();
    Uri uri = intent.getData();

    if (uri != null) {
      // Only http links are checked for room parameters. When both roomid and ttype are non-empty,
      // they go to Helper and the URL is not forwarded at all.
      if (uri.getScheme().equals("http")) {
        String roomid = uri.getQueryParameter("roomid");
        String ttype = uri.getQueryParameter("ttype");

        if (roomid != null && !roomid.equals("") && ttype != null && !ttype.equals("")) {
          Helper.setRoomid(roomid);
          Helper.setTtype(ttype);
          return;
        }
      }
      
      String url = uri.toString();

      // A registered listener id (anything but -1) gets a valid URL right away; otherwise the URL
      // is kept in FbBridge.fbUrl.
      if (URLUtil.isValidUrl(url) && FbBridge.luaListenerCallbackId != -1) {
        Helper.executeScriptHandler(FbBridge.luaListenerCallbackId, url, true);
      } else {
        FbBridge.fbUrl = url;
      }
    }
  }

  /**
   * Copies room and type extras into Helper on every creation. With no extras, roomid and ttype
   * stay "" and overwrite Helper's earlier values; keys that are absent come back as null. The
   * type is forwarded only when is_notification is true, as in the intent that NotificationService
   * builds.
   */
  protected void noNotification(Intent intent) {
    Bundle bundle = intent.getExtras();
    String roomid = "";
    String ttype = "";
    String msgType = "0";
    Boolean isNotification = false;

    if (bundle != null) {
      roomid = bundle.getString("game_roomid");
      ttype = bundle.getString("ttype");
      isNotification = bundle.getBoolean("is_notification");
      msgType = bundle.getString("type");
    }

    if (isNotification) {
      Log.d("teen patti", "set msg type:"+msgType);
      Helper.setNotificationType(msgType);
    }

    Helper.setRoomid(roomid);
    Helper.setTtype(ttype);
  }

  /**
   * Calls instance.onResume on a timer thread after 100 ms; each call creates a new Timer.
   */
  public static void doResume(){
    TimerTask tt = new TimerTask() {
      @Override
      public void run() {
        instance.onResume();
      }
    };

    Timer t = new Timer();
    t.schedule(tt, 100);
  }

  public void onResume(){
   super.onResume();

   PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
   // ON_AFTER_RELEASE keeps the screen on briefly after release. Each resume makes a new lock and
   // overwrites the field, so onPause releases only the latest one.
   wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                                 PowerManager.ON_AFTER_RELEASE, "DPA");

   wakeLock.acquire();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Pass on the activity result to the helper for handling
    if(GoogleWalletBridge.iap_is_ok && GoogleWalletBridge.mHelper.handleActivityResult(requestCode, resultCode, data)) {
      Log.d("", "onActivityResult handled by IABUtil.");
    }
    else {
        FbBridge.getCallbackManager().onActivityResult(requestCode, resultCode, data);
       super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onPause() {
    Helper.hideSplashScreen();
   super.onPause();
   // This relies on onResume having set wakeLock before any pause.
   wakeLock.release();
        
  }

 @Override
 protected void onStop(){
  super.onStop();
 }

 @Override
 protected void onDestroy(){
  super.onDestroy();
  // The next activity created sets up the bridges again.
  if (instance == this) {
    instance = null;
  }
 }

 @Override
 protected void onCreate(Bundle savedInstanceState){
  super.onCreate(savedInstanceState);

    // on ICE_CREAM_SANDWICH or higher, dim the navigation bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      Window window = getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
      window.setAttributes(params);
    }

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

   // Runs for every instance, including later ones that skip the setup below.
   noNotification(getIntent());
    
   // Setup: only an instance created while none is kept stores itself, registers for push and
   // initialises the SDK bridges.
   if (instance == null) {
      instance = this;
      hostIpAddress = getHostIpAddress();

      Helper.setContext(this);

      try {
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        final String regId = GCMRegistrar.getRegistrationId(this);

        // An empty id means the device is not registered yet. Registration is then requested, and
        // the empty id is what Helper.gsm_reg_id receives. Any exception from these checks is
        // swallowed, so setup still goes on.
        if (regId.equals("")) {
          GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        }
        else {
          Log.v("", "Already registered");
        }

        Helper.gsm_reg_id = regId;
      } catch(Exception e) {
      }

      Helper.showSplashScreen();

      FbBridge.setContext(this);
      AdBridge.setContext(this);
      DownloadAPK.setContext(this);
      MobClickCppHelper.init(this);
      GoogleWalletBridge.setContext(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
      
      Uri targetUrl = getIntent().getData();

      if (targetUrl != null) {
          String requestIds = targetUrl.getQueryParameter("request_ids");
          
          if (requestIds != null) {
            // request_ids is comma-separated and only the first is kept, e.g. "12,34" gives "12".
            String[] requestIdsArr = requestIds.split(",");
            requestId = requestIdsArr[0];
            Log.i("fb", "Request id================================== " + requestId);
          }
      }

     BaseActivity.createShortCut(R.drawable.icon, getResources().getString(R.string.app_name),  this, Jinhua.class);
  
   }
 }

 /**
  * Wi-Fi always counts as connected. The Ethernet type is looked up by reflection, and if the
  * field does not exist, only Wi-Fi counts. No manager or no active network gives false.
  */
 private boolean isNetworkConnected() {    
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      final NetworkInfo network = cm.getActiveNetworkInfo();
        List<Integer> networkTypes = new ArrayList<Integer>();
        networkTypes.add(ConnectivityManager.TYPE_WIFI);
        try {
            final Field TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
            networkTypes.add(TYPE_ETHERNET.getInt(null));
        } catch (NoSuchFieldException nsfe) {
        }
        catch (IllegalAccessException iae) {
           throw new RuntimeException(iae);
        }
        if (network != null && networkTypes.contains(network.getType())) {
            return true;
        }
    }
    return false;
 }

 public String getHostIpAddress() {
    WifiManager wifiMgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    int ip = wifiInfo.getIpAddress();
  
    int ip1 = ip & 0xff;
    ip = ip >>> 8;
    int ip2 = ip & 0xff;
    ip = ip >>> 8;
    int ip3 = ip & 0xff;
    ip = ip >>> 8;
    int ip4 = ip & 0xff;
  
    return ip1 + "." + ip2 + "." + ip3 + "." + ip4;
 }

 public static String getLocalIpAddress() {
    return hostIpAddress;
 }
 private static native boolean nativeIsLandScape();
 private static native boolean nativeIsDebug();

}

/*
 * Static bridge between the Cocos2dx activity and two ad SDKs: Tapjoy for an offerwall and a video
 * placement, and Google Mobile Ads for a bottom banner. setContext must come first, because most
 * methods pass the stored activity to an SDK or post work through its runOnUiThread. Video results
 * go back through Helper.executeScriptHandler with the caller's callback id: "1" for no content or
 * failure, "0" after the video is dismissed. The banner is created hidden by initBannerAd, then
 * shown by showBannerAd and hidden by hideBannerAd. The last two do nothing while no banner
 * exists.
 */
package com.solnotec.jinhua;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdBridge {
	
	/**
	 * Activity used for SDK calls and for reaching the UI thread; it stays null until setContext
	 * runs.
	 */
	private static Cocos2dxActivity context = null;
    /**
     * Overwritten by each showVideo call. Listener callbacks read it when they fire, so a second
     * showVideo before the first finishes sends both placements' results to the newer id.
     */
    private static int videoCallbackId = 0;
    /**
     * Cleared by cancelVideo and reset to true by each showVideo. A video that becomes ready after
     * a cancel is then not shown.
     */
    private static boolean isVideoEnabled = true;
	
	static TJPlacement offerwallPlacement = null;
	static TJPlacement videoPlacement = null;
	private static AdView mAdView = null;
	
	public static void setContext(Cocos2dxActivity context) {
		AdBridge.context = context;
		// Dropping the banner reference makes the next initBannerAd build a new view inside the
		// new activity.
		mAdView = null;
	}
	/**
	 * Starts an asynchronous Tapjoy connection with uid as the user id option. Content requests
	 * below only go out once Tapjoy.isConnected() is true, so this must run and complete first. A
	 * failed connection is silently ignored.
	 */
	public static void initOfferwall(String uid) {
	
		
		Hashtable<String,Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put("TJC_OPTION_USER_ID", uid);
		String tapjoySDKKey = "YOUR_TAPJOY_SDK_KEY";
		
		Tapjoy.setDebugEnabled(true);
		
		Tapjoy.connect(context, tapjoySDKKey, connectFlags, new TJConnectListener() {
	        @Override
	        public void onConnectSuccess() {
	            Log.v("connectToTapjoy","init ok");
	        }
	        @Override
	        public void onConnectFailure() {
	        }
	    });

	}
	public static void showOfferwall() {
	
		 context.runOnUiThread(new Runnable() {
		             @Override
		             public void run() {
		            	 // Each call builds a fresh placement named "adwallview" and replaces
		            	 // offerwallPlacement; the listener shows content as soon as it is ready.
		            	 offerwallPlacement = new TJPlacement(context, "adwallview", new TJPlacementListener() {

		                     @Override
		                     public void onRewardRequest(TJPlacement placement,
		                                                 TJActionRequest request, String itemId, int quantity) {
		                         Log.d("showAppAd", "onRewardRequest");

		                     }

		                     @Override
		                     public void onRequestSuccess(TJPlacement placement) {
		                         // At this stage there may not be any content to show
		                         if ( ! placement.isContentAvailable()) {
		                        	 // The "no content" toast appears only when a positive
		                        	 // listener callback id exists; otherwise the empty case is
		                        	 // just logged.
		                        	 if(FbBridge.luaListenerCallbackId>0)
		         		            {
		                        		 context.runOnUiThread(new Runnable() {
		                        			 @Override
		                        			 public void run() {
		                        				 Toast.makeText(context, "No Offerwall content available", Toast.LENGTH_LONG).show();
		                        			 }
		                        		 });
		         		            }
		                         	
		                         }
		                         Log.d("showAppAd", "onRequestSuccess");

		                     }

		                     @Override
		                     public void onRequestFailure(TJPlacement placement, TJError error) {
		                         Log.d("showAppAd", "onRequestFailure");

		                     }

		                     @Override
		                     public void onPurchaseRequest(TJPlacement placement,
		                                                   TJActionRequest request, String productId) {
		                         Log.d("showAppAd", "onPurchaseRequest");
		                         // A purchase request shows the offerwall only if its content is
		                         // already ready; otherwise nothing happens.
		                         if (offerwallPlacement.isContentReady())
		                             offerwallPlacement.showContent();
	                             
		                     }

		                     @Override
		                     public void onContentShow(TJPlacement placement) {
		                         Log.d("showAppAd", "onContentShow");

		                     }

		                     @Override
		                     public void onContentReady(TJPlacement placement) {
		                         Log.d("showAppAd", "onContentReady");
		                         placement.showContent();
		                     }

		                     @Override
		                     public void onContentDismiss(TJPlacement placement) {
		                         Log.d("showAppAd", "onContentDismiss");

		                     }
		                 });

		                 // When Tapjoy is not yet connected, the request is skipped, nothing is
		                 // shown and no callback is made.
		                 if (Tapjoy.isConnected()) {
		                     offerwallPlacement.requestContent();
		                 } else {
		                     Log.d("teen patti", "Tapjoy SDK must finish connecting before requesting content.");

		                 }
		             }
		   });
		
	}
	
	public static void showVideo(String adname,int callbackId) {
		videoCallbackId = callbackId;
		// An empty name falls back to "adVideoView". For example, showVideo("", 7) requests
		// placement "adVideoView" and reports to callback 7.
		if(adname.length()<=0)
			adname = "adVideoView";
		isVideoEnabled = true;
		final String name = adname;
		 context.runOnUiThread(new Runnable() {
             @Override
             public void run() {
            	 videoPlacement = new TJPlacement(context, name, new TJPlacementListener() {
                     @Override
                     public void onRewardRequest(TJPlacement placement,
                                                 TJActionRequest request, String itemId, int quantity) {
                         Log.d("showAppAd", "onRewardRequest");
                     }
                     @Override
                     public void onRequestSuccess(TJPlacement placement) {
                         if ( ! placement.isContentAvailable()) {
                        	 Log.v("", "No video content available");
                             // A successful request with no content counts as failure and reports
                             // "1".
                             Helper.executeScriptHandler(videoCallbackId, "1", false);
                         }
                         Log.d("showAppAd", "onRequestSuccess");
                     }

                     @Override
                     public void onRequestFailure(TJPlacement placement, TJError error) {
                         Log.d("showAppAd", "onRequestFailure");
               		 	Helper.executeScriptHandler(videoCallbackId, "1", false);
                     }
                     @Override
                     public void onPurchaseRequest(TJPlacement placement,
                                                   TJActionRequest request, String productId) {
                        Log.d("showAppAd", "onPurchaseRequest");
                        if (videoPlacement.isContentReady()){
                            // If the content is not ready, the purchase request reports failure
                            // "1" instead.
                            videoPlacement.showContent();
                        }else{
                        	Helper.executeScriptHandler(videoCallbackId, "1", false);
                        }
                     }

                     @Override
                     public void onContentShow(TJPlacement placement) {
                         Log.d("showAppAd", "onContentShow");
                         
                     }

                     @Override
                     public void onContentReady(TJPlacement placement) {
                         Log.d("showAppAd", "onContentReady");
                         // Shows the video only if cancelVideo was not called between the request
                         // and readiness; a cancelled placement sends no callback at this point.
                         if(isVideoEnabled)
                        	 placement.showContent();
                     }

                     @Override
                     public void onContentDismiss(TJPlacement placement) {
                         Log.d("showAppAd", "onContentDismiss");
                         // Dismissal is the only path that reports "0"; the reward callback does
                         // not notify the caller.
                         Helper.executeScriptHandler(videoCallbackId, "0", false);
                     }
                 });
                 if (Tapjoy.isConnected()) {
                     videoPlacement.requestContent();
                 } else {
                     Log.d("teen patti", "Tapjoy SDK must finish connecting before requesting content.");
             		 // Unlike the offerwall, a video requested before Tapjoy connects reports
             		 // failure "1" right away.
             		 Helper.executeScriptHandler(videoCallbackId, "1", false);
                 }
             }
		 });
	}
	public static void cancelVideo() {
		isVideoEnabled = false;
	}
	public static void showBannerAd(final int callbackId,final String adId) {
		// Reloads a fresh ad into the existing banner and makes it visible; this is a no-op until
		// initBannerAd has created the view.
		if(mAdView != null)
    	{
    		context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdView.loadAd(new AdRequest.Builder().build());
					mAdView.setVisibility(View.VISIBLE);
				}
    		});
    	}
	}
	public static void initBannerAd() {
		
		// Creates the banner at most once per stored reference; the work itself is posted to the
		// UI thread.
		if(mAdView ==null)
        {
        	context.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	try{
		        	mAdView = new AdView(context);
		        	mAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		    		mAdView.setAdSize(AdSize.BANNER);

		    		mAdView.setAdListener(new AdListener() {
		    		});
		    		
		    		// The first ad is loaded right away, but the view is set to GONE below, so it
		    		// stays invisible until showBannerAd.
		    		mAdView.loadAd(new AdRequest.Builder().build());
		    		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
		    					FrameLayout.LayoutParams.MATCH_PARENT,
		    					FrameLayout.LayoutParams.WRAP_CONTENT);
		    		 // Full width, content height, pinned to the bottom of the activity's content
		    		 // frame.
		    		 fp.gravity = Gravity.BOTTOM;
		    		ViewGroup layout   = context.findViewById(android.R.id.content);
		    		layout.addView(mAdView, fp);
		    		mAdView.setVisibility(View.GONE);
		        }catch(Exception e){
		        	// Any error while building or attaching the banner is printed and swallowed,
		        	// so the caller gets no failure signal.
		        	System.out.print(e.getStackTrace());
		        }
		    }
		   });
        }
	}
	public static void hideBannerAd() {
		if(mAdView != null)
    	{
    		context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only changes visibility; the banner view stays attached and can be shown
					// again by showBannerAd.
					mAdView.setVisibility(View.GONE);
				}
    		});
    	}
	}
}

/*
 * Bridges Lua script calls to the Facebook Android SDK for login, logout, link sharing, game
 * requests, app invites and friend or request lookups, and reports results back by callback id
 * through Helper.executeScriptHandler. setContext must run first, because it stores the activity,
 * creates the shared CallbackManager and registers the login and game-request callbacks that every
 * later call depends on. Most entry points store a callback id in a static field, start an SDK
 * dialog or Graph request, and reply from the SDK callback, clearing the id afterwards. Work that
 * needs a token goes through doSdkLogin or newFacebookCallBack, which either use the current token
 * or start a login and finish in loginCallback.
 */
package com.solnotec.jinhua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbBridge {
    /**
     * Created once in setContext and shared by the login manager, the game request dialog and
     * every share or invite dialog, so whoever forwards activity results to the SDK must use this
     * same instance.
     */
    private static CallbackManager callbackManager;
    /**
     * Work waiting on a login started by newFacebookCallBack; loginCallback runs it once on
     * success and clears it on success, error or cancel.
     */
    private static FacebookCallBack mFacebookCallBack;
    /**
     * Default login result handler; doShare swaps in its own handler for one login and then
     * registers this one again.
     */
    private static FacebookCallback<LoginResult> loginCallback;
    /**
     * Lua id waiting for a doSdkLogin reply; a positive value means a reply is pending, and it is
     * reset to 0 after one reply.
     */
    private static int callbackId;
    private static Cocos2dxActivity context;
    private static int shareCallbackId;
    private static int inviteCallbackId;
    private static int invitableFriendsCallbackId;
    /**
     * Raw "data" array from the last invitable_friends response, written by getFriendList and read
     * later by callbackFriendList on the UI thread.
     */
    private static JSONArray friendJson;
    private static GameRequestDialog requestDialog;
    /**
     * Set by addListenerFunc; the -1 default fails the positive check there, so no notification is
     * sent before a listener is registered.
     */
    public static int luaListenerCallbackId = -1;
    public static String fbUrl = "";

    /**
     * Must be called before any other method here, since they all read the context,
     * callbackManager, loginCallback or requestDialog set up below.
     */
    public static void setContext(Cocos2dxActivity context) {
        FbBridge.context = context;
        FacebookSdk.sdkInitialize(context);
        FbBridge.setCallbackManager(CallbackManager.Factory.create());
        // On success a pending FacebookCallBack takes priority; the Lua login id gets the
        // uid/token JSON only when no such work is waiting, so with both pending callbackId stays
        // set for a later reply.
        loginCallback = new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken tokenData = loginResult.getAccessToken();
                        String token = tokenData.getToken();
                        String userid = tokenData.getUserId();

                        // Values are joined in as they are, for example uid 123 and token abc give
                        // {"uid":"123","access_token":"abc"}.
                        String data = "{\"uid\":\"" + userid
                                + "\",\"access_token\":\"" + token + "\"}";
                        if (mFacebookCallBack != null) {
                            mFacebookCallBack.execute(tokenData);
                            mFacebookCallBack = null;
                        } else if (callbackId > 0) {
                            Helper.executeScriptHandler(callbackId, data,
                                    false);
                            callbackId = 0;
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Error and cancel drop a pending FacebookCallBack and report "2" and "3"
                        // to a waiting Lua login callback once, as success does.
                        Log.v("", "onError");
                        mFacebookCallBack = null;
                        if (callbackId > 0) {
                            Helper.executeScriptHandler(callbackId, "2",
                                    false);
                            callbackId = 0;
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.v("", "onCancel");
                        mFacebookCallBack = null;
                        if (callbackId > 0) {
                            Helper.executeScriptHandler(callbackId, "3",
                                    false);
                            callbackId = 0;
                        }
                    }


                };
        LoginManager.getInstance().registerCallback(getCallbackManager(), loginCallback);

        // One shared dialog serves every SendInvite call, so its replies always go to whatever
        // sendInvite_callbackId holds when the SDK reports back.
        requestDialog = new GameRequestDialog(context);
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        // A non-null request id replies "0" and a null one replies "2";
                        // sendInvite_callbackId is not cleared after any of these replies.
                        String id = result.getRequestId();
                        if (id != null) {
                            Helper.executeScriptHandler(sendInvite_callbackId, "0", true);
                        } else {
                            Helper.executeScriptHandler(sendInvite_callbackId, "2", true);
                        }
                    }

                    public void onCancel() {
                        Helper.executeScriptHandler(sendInvite_callbackId, "qx", false);
                    }

                    public void onError(FacebookException error) {
                        Helper.executeScriptHandler(sendInvite_callbackId, "cw", false);
                    }
                });


    }

    /**
     * Replies with the first pending app request as JSON, or {"error":0} when the response is
     * missing, carries an error or cannot be parsed.
     */
    public static void onAppRequests(final int returnId) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest graphRequest = new GraphRequest(accessToken,
                "/me/apprequests", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject rJson = new JSONObject();
                            if (response != null) {
                                FacebookRequestError error = response.getError();
                                if (error != null) {
                                    rJson.put("error", 0);
                                    Helper.executeScriptHandler(returnId, rJson.toString(), true);
                                } else {
                                    JSONObject json = new JSONObject(response.getRawResponse());
                                    JSONArray data = new JSONArray(json.getString("data"));
                                    // An empty data array makes getJSONObject(0) throw
                                    // JSONException, which the catch below turns into the
                                    // {"error":0} reply.
                                    final JSONObject firstRequest = data.getJSONObject(0);

                                    // The success reply is posted 500 ms later on the Looper of
                                    // the thread running this callback, while error replies go out
                                    // at once.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Helper.executeScriptHandler(returnId, firstRequest.toString(), true);
                                        }
                                    }, 500);
                                }
                            } else {
                                rJson.put("error", 0);
                                Helper.executeScriptHandler(returnId, rJson.toString(), true);
                            }

                        } catch (JSONException e) {
                            Helper.executeScriptHandler(returnId, "{\"error\":0}", true);
                            e.printStackTrace();
                        }
                    }
                });
        graphRequest.executeAsync();

    }

    public static void doSdkLoginOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Lua id for SendInvite replies, read by the game request callback registered in setContext.
     */
    private static int sendInvite_callbackId = 0;
    /**
     * Stores the reply id first, then builds and shows the game request on the UI thread.
     */
    public static void SendInvite(final String title, final String userId, final String friendIDs, final int callbackId) {
        sendInvite_callbackId = callbackId;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // Request data tags the sender and send time, for example user 42 at 1700 ms gives
                // "42_1700".
                String superData = userId + "_" + date;
                List<String> idsArray = new ArrayList<String>();
                try {
                    JSONArray ids = new JSONArray(friendIDs);
                    for (int i = 0; i < ids.length(); i++) {
                        Log.d("teen patti", ids.getString(i));
                        idsArray.add(ids.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GameRequestContent.Builder builder = new GameRequestContent.Builder();
                builder.setRecipients(idsArray);
                builder.setMessage(title);
                builder.setData(superData);
                requestDialog.show(builder.build());
            }
        });
    }

    /**
     * A stored token that has permissions and expires after now is answered at once without the
     * SDK. Otherwise a read-permission login starts, and its result reaches callbackId through
     * loginCallback.
     */
    public static void doSdkLogin(int _callbackId) {
        callbackId = _callbackId;
        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions() != null) {
            Date expireDate = AccessToken.getCurrentAccessToken().getExpires();
            Calendar c = Calendar.getInstance();
            Date nowDate = c.getTime();
            // compareTo is positive only when the expiry date is later than the current time.
            int state = expireDate.compareTo(nowDate);
            if (state > 0) {
                AccessToken tokenData = AccessToken.getCurrentAccessToken();
                String token = tokenData.getToken();
                String userid = tokenData.getUserId();


                String data = "{\"uid\":\"" + userid
                        + "\",\"access_token\":\"" + token + "\"}";
                // The id was stored on entry, so with a non-positive id nothing is sent and
                // callbackId keeps that value.
                if (callbackId > 0) {
                    Helper.executeScriptHandler(callbackId, data, false);
                    callbackId = 0;
                }
                return;
            }
        }

        LoginManager.getInstance().logInWithReadPermissions(
                context, Arrays.asList("public_profile", "user_friends")
        );
    }


    static public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public static void setCallbackManager(CallbackManager callbackManager) {
        FbBridge.callbackManager = callbackManager;
    }

    /**
     * True only for a current token that lists the given permission and is not expired; a null
     * token returns false before permissions are read.
     */
    public static boolean isValidToken(String permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(permission) && !accessToken.isExpired();
    }

    /**
     * Stores the share reply id and shares directly when a valid public_profile token exists;
     * otherwise it logs in first on the UI thread and shares only if that login succeeds.
     */
    public static void doShare(final String title, final String content, final String url, final String imageUrl, int callbackId) {
        shareCallbackId = callbackId;
        if (isValidToken("public_profile")) {
            Share(title, content, url, imageUrl);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This login's result goes to the share handler, which then puts the login
                    // callback from setContext back for later logins.
                    LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(),
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(), loginCallback);
                                    Share(title, content, url, imageUrl);
                                }

                                @Override
                                public void onCancel() {
                                    LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(), loginCallback);
                                    ShareResultHandler(false);
                                }

                                @Override
                                public void onError(FacebookException e) {
                                    LoginManager.getInstance().registerCallback(FbBridge.getCallbackManager(), loginCallback);
                                    ShareResultHandler(false);
                                }
                            });
                    LoginManager.getInstance().logInWithReadPermissions(FbBridge.context, Arrays.asList("public_profile"));
                }
            });
        }
    }

    /**
     * Runs once a token exists, through newFacebookCallBack with "user_friends" and so possibly
     * after a login. It then replies with the raw data array from /me/friends, or with {"error":0}
     * on a missing, failed or unparsable response.
     */
    public static void getAppUsers(final int returnId) {
        FbBridge.newFacebookCallBack(new FacebookCallBack() {
            public void execute(AccessToken token) {
                Bundle parameters = new Bundle();
                parameters.putString("filters", "app_users");
                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/me/friends", null,
                        HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        try {
                            if (response != null) {
                                FacebookRequestError error = response.getError();
                                if (error != null) {
                                    Helper.executeScriptHandler(returnId, "{\"error\":0}", false);
                                } else {
                                    JSONObject json = new JSONObject(response.getRawResponse());
                                    JSONArray appUsers = new JSONArray(json.getString("data"));
                                    Helper.executeScriptHandler(returnId, appUsers.toString(), false);

                                }
                            } else {
                                Helper.executeScriptHandler(returnId, "{\"error\":0}", false);
                            }
                        } catch (JSONException e) {
                            Helper.executeScriptHandler(returnId, "{\"error\":0}", false);
                            e.printStackTrace();
                        }
                    }
                });
                request.executeAsync();
            }
        }, "user_friends");
    }

    /**
     * Ensures a token exists, logging in if needed, before the invitable friends request is made.
     */
    public static void getFBFriendList(final int returnId) {
        FbBridge.newFacebookCallBack(new FacebookCallBack() {// 先登录
            public void execute(AccessToken token) {

                getFriendList(returnId);
            }
        }, "user_friends");
    }

    /**
     * Sends {"success":true} or {"success":false} to the share id only if one is pending, then
     * clears it, so each doShare gets at most one reply.
     */
    public static void ShareResultHandler(boolean isSuccess) {
        JSONObject object = new JSONObject();
        try {
            object.put("success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FbBridge.shareCallbackId > 0) {
            Helper.executeScriptHandler(FbBridge.shareCallbackId, object.toString(), true);
            shareCallbackId = 0;
        }
    }

    /**
     * Title becomes the hashtag and content the quote on a link share of url. Each call creates a
     * new ShareDialog registered on the shared CallbackManager.
     */
    public static void Share(final String title, final String content, final String url, final String imageUrl) {
        FbBridge.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setQuote(content)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(title).build())
                        .build();

                FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.d("fb_share", "onSuccess");
                        ShareResultHandler(true);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("fb_share", "onCancel");
                        ShareResultHandler(false);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("fb_share", "onError");
                        ShareResultHandler(false);
                    }
                };

                ShareDialog dialog = new ShareDialog(context);
                dialog.registerCallback(FbBridge.getCallbackManager(), shareCallback);
                dialog.show(linkContent);
            }
        });
    }

    /**
     * Shows an app invite with no result reporting; when AppInviteDialog.canShow() is false
     * nothing happens and nothing is sent.
     */
    public static void InviteDialog(final String appLinkUrl) {
        FbBridge.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl(appLinkUrl)
                            .build();
                    AppInviteDialog.show(FbBridge.context, content);
                }
            }
        });

    }

    /**
     * Stores the invite reply id; success, cancel, error and an unavailable dialog each end in one
     * InivteResultHandler call.
     */
    public static void doInviteFriends(final String url, final String imgUrl, int callbackId) {
        FbBridge.inviteCallbackId = callbackId;
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(url)
                    .setPreviewImageUrl(imgUrl)
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(context);

            appInviteDialog.registerCallback(FbBridge.getCallbackManager(),
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            InivteResultHandler(true);
                        }

                        @Override
                        public void onCancel() {
                            InivteResultHandler(false);
                        }

                        @Override
                        public void onError(FacebookException e) {
                            InivteResultHandler(false);
                        }
                    });
            appInviteDialog.show(content);
        } else {
            InivteResultHandler(false);
        }
    }

    /**
     * Unlike ShareResultHandler this always replies, even when inviteCallbackId is 0, and then
     * resets it to 0.
     */
    public static void InivteResultHandler(boolean isSuccess) {
        JSONObject object = new JSONObject();
        try {
            object.put("success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Helper.executeScriptHandler(FbBridge.inviteCallbackId, object.toString(), true);
        inviteCallbackId = 0;
    }

    /**
     * Runs the given work right away when a usable token exists. Otherwise it starts a login and
     * parks the work in mFacebookCallBack, where loginCallback picks it up on success and drops it
     * on error or cancel.
     */
    public static void newFacebookCallBack(FacebookCallBack callBack, String PKey) {
        // Only "publish_actions" gets a check that the permission is present. Every other key
        // accepts any unexpired token with non-null permissions.
        if (PKey.equals("publish_actions")) {
            boolean flag = false;
            if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions() != null) {
                Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
                Iterator<String> iter = permissions.iterator();
                // Linear scan for the requested key; the loop stops at the first match.
                while (iter.hasNext()) {
                    String str = iter.next();
                    if (str.equals(PKey)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    Date expireDate = AccessToken.getCurrentAccessToken().getExpires();
                    Calendar c = Calendar.getInstance();
                    Date nowDate = c.getTime();
                    // Work runs at once only if the permission was found and the expiry is after
                    // now; in every other case control reaches the publish login below.
                    int state = expireDate.compareTo(nowDate);
                    if (state > 0) {
                        callBack.execute(AccessToken.getCurrentAccessToken());

                        return;
                    }
                }
            }
            // The work is stored after the login call; the login result reaches loginCallback
            // through the CallbackManager later, and the stored work is picked up then.
            LoginManager.getInstance().logInWithPublishPermissions(FbBridge.context, Arrays.asList("publish_actions"));
            FbBridge.mFacebookCallBack = callBack;
        } else {
            if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions() != null
                    && !AccessToken.getCurrentAccessToken().isExpired()) {
                callBack.execute(AccessToken.getCurrentAccessToken());
            } else {
                // This branch asks for "public_profile" and "user_friends" whatever PKey was
                // passed.
                FbBridge.mFacebookCallBack = callBack;
                LoginManager.getInstance().logInWithReadPermissions(
                        context, Arrays.asList("public_profile", "user_friends")
                );
            }
        }
    }

    /**
     * Replaces any pending friend-list reply id, releasing the earlier Lua function first, then
     * requests /me/invitable_friends and hands the parsed data to callbackFriendList.
     */
    private static void getFriendList(final int returnId) {
        Log.d("cocos2d-x debug info", "iddddd" + invitableFriendsCallbackId);
        // Only positive ids are released, so the initial 0 skips the release.
        if (invitableFriendsCallbackId > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(invitableFriendsCallbackId);
        }
        invitableFriendsCallbackId = returnId;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest(accessToken,
                "/me/invitable_friends", null,
                HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    if (response != null) {

                        FacebookRequestError error = response.getError();

                        if (error != null) {
                            // Replies here read invitableFriendsCallbackId when the response
                            // arrives, not returnId. A newer call made in the meantime therefore
                            // receives this response.
                            Helper.executeScriptHandler(invitableFriendsCallbackId, "{\"error\":0}", false);
                        } else {
                            JSONObject json = new JSONObject(response.getRawResponse());
                            // Kept in a static field because callbackFriendList reads it later
                            // from a UI-thread Runnable, not from a parameter.
                            FbBridge.friendJson = new JSONArray(json.getString("data"));
                            FbBridge.callbackFriendList(1, FbBridge.invitableFriendsCallbackId);
                        }
                    } else {
                        Helper.executeScriptHandler(invitableFriendsCallbackId, "{\"error\":0}", false);

                    }
                } catch (JSONException e) {
                    Helper.executeScriptHandler(invitableFriendsCallbackId, "{\"error\":0}", false);
                    e.printStackTrace();
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Converts friendJson into a compact list on the UI thread and sends it after 100 ms, or
     * {"error":0} when the list is missing or empty or an entry lacks a field.
     */
    public static void callbackFriendList(int id, final int returnId) {
        FbBridge.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FbBridge.friendJson == null || FbBridge.friendJson.length() < 1) {
                    Helper.executeScriptHandler(returnId, "{\"error\":0}", true);
                } else {
                    try {
                        JSONObject data;
                        String pic, id, name;
                        final JSONArray rJSONArray = new JSONArray();
                        JSONObject userData;
                        // Every entry needs picture.data.url, id and name; a friend
                        // {"id":"7","name":"A","picture":{"data":{"url":"u"}}} becomes
                        // {"pic":"u","id":"7","name":"A"}.
                        for (int i = 0; i < FbBridge.friendJson.length(); i++) {
                            data = FbBridge.friendJson.getJSONObject(i);
                            // A missing field throws JSONException, so one incomplete entry turns
                            // the whole reply into {"error":0}.
                            pic = data.getJSONObject("picture").getJSONObject("data").getString("url");
                            id = data.getString("id");
                            name = data.getString("name");
                            userData = new JSONObject();
                            userData.put("pic", pic);
                            userData.put("id", id);
                            userData.put("name", name);
                            rJSONArray.put(userData);
                        }
                        Log.v("retunid", "retunid=" + returnId);

                        // The Handler is created inside runOnUiThread, so the delayed reply is
                        // also posted on the UI thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Helper.executeScriptHandler(returnId, rJSONArray.toString(), true);
                            }
                        }, 100);
                    } catch (JSONException e) {
                        Helper.executeScriptHandler(returnId, "{\"error\":0}", true);
                    }
                }
            }
        });
    }

    public static void goHomePage(String id, String username) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id));
            FbBridge.context.startActivity(intent);
        } catch (Exception e) {
            FbBridge.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/"
                    + username)));
        }
    }

    /*
     * for notification msg listener
     * */
    public static void addListenerFunc(int returnId){
        // The id is stored even when no notification is sent, so it stays as the current listener.
        luaListenerCallbackId = returnId;
        String typeStr = Helper.getNotificationType();
        Log.d("teen patti","get msg type:"+typeStr);
        // Sends only when the listener id is positive and the stored type string is non-empty and
        // parses above zero; for example "03" gives "notification:3". A non-numeric string makes
        // parseInt throw NumberFormatException out of this method.
        if (luaListenerCallbackId > 0 && typeStr.length() > 0 && Integer.parseInt(typeStr) > 0){
            String content = "notification:"+Integer.parseInt(typeStr);
            Log.d("teen patti","msg content:"+content);
            Helper.executeScriptHandler(luaListenerCallbackId, content, true);
        }
    }


}

/*
 * Runs FbBridge's Facebook jobs (login, logout, app requests, game-request invites, sharing, app
 * invites, friend lists and page links) with Graph requests sent to a local server. The server's
 * answers come from the graph map. Login and dialog screens are answered through the base class,
 * and results are read as "id:value" strings handed to Lua. A path missing from the map gets HTTP
 * 400 with an error body, which tests use to cause Graph errors.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** FbBridge's jobs through the Facebook stand-in, with Graph answered from a local server. */
public class FacebookTest extends JinhuaTestCase {
    /**
     * Maps Graph request paths to JSON bodies; each test fills it before the call that reads it.
     */
    private final Map<String, String> graph = new HashMap<String, String>();
    private HttpServer server;

    @Before
    public void startGraph() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = graph.get(exchange.getRequestURI().getPath());
            byte[] bytes = (body == null ? "{\"error\":{\"message\":\"unknown\"}}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property points the SDK's Graph base URL at the local server, and stopGraph clears
        // it after each test.
        System.setProperty(GraphRequest.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        start();
    }

    @After
    public void stopGraph() {
        System.clearProperty(GraphRequest.BASE_URL_PROPERTY);
        server.stop(0);
    }

    /**
     * Sets a token valid for one hour with public_profile and user_friends, so jobs that need a
     * token skip the login screen.
     */
    private static void signIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok1", "u1",
                Arrays.asList("public_profile", "user_friends"), new Date(System.currentTimeMillis() + 3600000)));
    }

    private static Intent loggedIn() {
        return new Intent().putExtra("access_token", "tok1").putExtra("user_id", "u1")
                .putStringArrayListExtra("permissions", new java.util.ArrayList<String>(Arrays.asList("public_profile")));
    }

    /**
     * Idles the main looper first, because these jobs start their screen from a task posted there.
     */
    private Intent answerOnUi(int resultCode, Intent data) {
        shadowOf(Looper.getMainLooper()).idle();
        return answer(resultCode, data);
    }

    @Test
    public void loginCancelAndErrorAnswerThreeAndTwo() {
        // A cancelled login answers 3 and an error extra answers 2; neither sets a token.
        FbBridge.doSdkLogin(5);
        Intent login = answer(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("public_profile", "user_friends"), login.getStringArrayListExtra("permissions"));
        FbBridge.doSdkLogin(5);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(Arrays.asList("5:3", "5:2"), luaCalls(2));
        assertNull(AccessToken.getCurrentAccessToken());

        // Without a token, getAppUsers starts its own login. Cancelling it must hand Lua nothing,
        // as the final list of exactly three calls shows.
        FbBridge.getAppUsers(3);
        answer(Activity.RESULT_CANCELED, null);
        FbBridge.doSdkLogin(5);
        answer(Activity.RESULT_OK, loggedIn());
        assertEquals(Arrays.asList("5:3", "5:2", "5:{\"uid\":\"u1\",\"access_token\":\"tok1\"}"), luaCalls(3));
    }

    @Test
    public void validCachedTokenIsAnsweredAtOnceUntilLogOut() {
        signIn();
        assertTrue(FbBridge.isValidToken("user_friends"));
        FbBridge.doSdkLogin(6);
        assertEquals(Arrays.asList("6:{\"uid\":\"u1\",\"access_token\":\"tok1\"}"), luaCalls(1));
        // A valid cached token is answered at once, so no login screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        FbBridge.doSdkLoginOut();
        // Logout clears the token, so the same check fails and the next login opens the login
        // screen.
        assertFalse(FbBridge.isValidToken("user_friends"));
        FbBridge.doSdkLogin(6);
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void appRequestsAnswerTheFirstRequest() {
        signIn();
        graph.put("/me/apprequests", "{\"data\":[{\"id\":\"r1\"},{\"id\":\"r2\"}]}");
        // Only the first entry of the data array ("r1") is handed to Lua.
        FbBridge.onAppRequests(7);
        assertEquals(Arrays.asList("7:{\"id\":\"r1\"}"), luaCalls(1));
    }

    @Test
    public void appRequestsGraphErrorOrNoRequestsAnswerError() {
        signIn();
        // A path missing from the map yields the 400 error, and an empty data array yields the
        // same {"error":0} answer.
        FbBridge.onAppRequests(7);
        assertEquals("7:{\"error\":0}", luaCalls(1).get(0));
        graph.put("/me/apprequests", "{\"data\":[]}");
        FbBridge.onAppRequests(8);
        assertEquals("8:{\"error\":0}", luaCalls(2).get(1));
    }

    @Test
    public void sendInviteShowsGameRequestAndAnswersItsResult() {
        long before = System.currentTimeMillis();
        // Recipients are passed as a JSON array string. The dialog's data extra must be
        // "u1_<millis>": the user id, then a timestamp at or after the call.
        FbBridge.SendInvite("Play with me", "u1", "[\"f1\",\"f2\"]", 6);
        Intent dialog = answerOnUi(Activity.RESULT_OK, new Intent().putExtra("request_id", "req9"));
        assertEquals(GameRequestDialog.class.getName(), dialog.getAction());
        assertEquals(Arrays.asList("f1", "f2"), dialog.getStringArrayListExtra("recipients"));
        assertEquals("Play with me", dialog.getStringExtra("message"));
        String[] data = dialog.getStringExtra("data").split("_");
        assertEquals("u1", data[0]);
        assertTrue(Long.parseLong(data[1]) >= before);
        assertEquals(Arrays.asList("6:0"), luaCalls(1));
    }

    @Test
    public void sendInviteWithoutRequestIdCancelOrErrorAnswerTheirCodes() {
        FbBridge.SendInvite("t", "u1", "[\"f1\"]", 6);
        // No request_id answers 2, cancel answers "qx" and an error extra answers "cw", in that
        // order.
        answerOnUi(Activity.RESULT_OK, new Intent());
        FbBridge.SendInvite("t", "u1", "[\"f1\"]", 6);
        answerOnUi(Activity.RESULT_CANCELED, null);
        FbBridge.SendInvite("t", "u1", "[\"f1\"]", 6);
        answerOnUi(Activity.RESULT_OK, new Intent().putExtra("error", "failed"));
        assertEquals(Arrays.asList("6:2", "6:qx", "6:cw"), luaCalls(3));
    }

    @Test
    public void shareWithTokenSharesTheLinkAndAnswersOnce() {
        signIn();
        FbBridge.doShare("#jinhua", "Big win", "http://example.org/win", "", 4);
        Intent dialog = answerOnUi(Activity.RESULT_OK, new Intent());
        assertEquals(ShareDialog.class.getName(), dialog.getAction());
        assertEquals("#jinhua", dialog.getStringExtra("hashtag"));
        assertEquals("Big win", dialog.getStringExtra("quote"));
        assertEquals("http://example.org/win", dialog.getStringExtra("content_url"));
        // The share result is delivered a second time, yet Lua must get exactly one success
        // answer.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("4:{\"success\":true}"), luaCalls(1));
    }

    @Test
    public void shareWithoutTokenLogsInFirst() {
        FbBridge.doShare("#jinhua", "Big win", "http://example.org/win", "", 4);
        Intent login = answerOnUi(Activity.RESULT_OK, loggedIn());
        assertFalse(login.getBooleanExtra("publish", true));
        // After the login answer, the next screen is the share dialog; cancelling it answers
        // success false.
        answerOnUi(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("4:{\"success\":false}"), luaCalls(1));

        // A plain login after logout still answers normally as the second Lua call, so the share's
        // login leaves nothing behind that blocks it.
        FbBridge.doSdkLoginOut();
        FbBridge.doSdkLogin(5);
        answer(Activity.RESULT_OK, loggedIn());
        assertEquals("5:{\"uid\":\"u1\",\"access_token\":\"tok1\"}", luaCalls(2).get(1));
    }

    @Test
    public void appInvitesShowTheDialogAndAnswerLua() {
        // InviteDialog takes no callback id and hands Lua nothing; it only puts the app link into
        // the dialog.
        FbBridge.InviteDialog("http://example.org/app");
        assertEquals("http://example.org/app", answerOnUi(Activity.RESULT_OK, null).getStringExtra("applink_url"));

        FbBridge.doInviteFriends("http://example.org/app", "http://example.org/p.png", 7);
        Intent dialog = answer(Activity.RESULT_OK, null);
        assertEquals(AppInviteDialog.class.getName(), dialog.getAction());
        assertEquals("http://example.org/p.png", dialog.getStringExtra("preview_image_url"));
        assertEquals(Arrays.asList("7:{\"success\":true}"), luaCalls(1));
    }

    @Test
    public void appUsersLogInFirstThenAnswerFriends() {
        graph.put("/me/friends", "{\"data\":[{\"id\":\"f1\",\"name\":\"Ravi\"}]}");
        // Without a token, the job logs in first, then asks /me/friends and hands Lua that data
        // array.
        FbBridge.getAppUsers(3);
        answer(Activity.RESULT_OK, loggedIn());
        assertEquals(Arrays.asList("3:[{\"id\":\"f1\",\"name\":\"Ravi\"}]"), luaCalls(1));
    }

    @Test
    public void friendListIsReshaped() {
        signIn();
        graph.put("/me/invitable_friends",
                "{\"data\":[{\"id\":\"f1\",\"name\":\"Ravi\",\"picture\":{\"data\":{\"url\":\"http://p/1\"}}}]}");
        FbBridge.getFBFriendList(2);
        // Each friend is reshaped to pic, id and name, with pic taken from picture.data.url; the
        // expected string shows the slashes escaped.
        assertEquals(Arrays.asList("2:[{\"pic\":\"http:\\/\\/p\\/1\",\"id\":\"f1\",\"name\":\"Ravi\"}]"), luaCalls(1));
    }

    @Test
    public void friendListEmptyWithoutPictureOrGraphErrorAnswersError() {
        signIn();
        graph.put("/me/invitable_friends", "{\"data\":[]}");
        FbBridge.getFBFriendList(2);
        // Each call is awaited before the map changes, because the server reads the map only when
        // the request arrives.
        luaCalls(1);
        graph.put("/me/invitable_friends", "{\"data\":[{\"id\":\"f1\",\"name\":\"Ravi\"}]}");
        FbBridge.getFBFriendList(3);
        luaCalls(2);
        graph.remove("/me/invitable_friends");
        FbBridge.getFBFriendList(4);
        assertEquals(Arrays.asList("2:{\"error\":0}", "3:{\"error\":0}", "4:{\"error\":0}"), luaCalls(3));
    }

    @Test
    public void homePageOpensTheAppPageElseTheWebPage() {
        FbBridge.goHomePage("123", "somepage");
        assertEquals("fb://page/123", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        FbBridge.goHomePage("123", "somepage");
        assertEquals("http://www.facebook.com/somepage", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

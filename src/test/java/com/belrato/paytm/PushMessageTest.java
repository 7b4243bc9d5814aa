/*
 * Drives GCMIntentService with receive and registration intents and checks what the app shows and
 * keeps: the custom join-table notification, with its downloaded picture and the room its tap
 * opens; the plain notification and broadcast for other message types; and a registration id that
 * survives a restart. Each test first starts Jinhua through the base class, and Lua traffic is
 * read from the logged bridge calls.
 */
package com.belrato.paytm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.solnotec.jinhua.FbBridge;
import com.solnotec.jinhua.Helper;
import com.solnotec.jinhua.Jinhua;
import com.solnotec.jinhua.JinhuaTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Push messages through GCMIntentService, as the push client hands them on. */
public class PushMessageTest extends JinhuaTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Runs the service for one command, then polls until a notification with the given id is
     * posted, running the main looper between checks so work posted there also completes.
     */
    private Notification push(Intent intent, int notificationId) {
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(notifications).getNotification(notificationId) != null);
        return shadowOf(notifications).getNotification(notificationId);
    }

    /**
     * Message type "2" is the join-table kind: the test expects a custom layout titled with uname,
     * and a tap intent that carries roomid and ttype to Jinhua.
     */
    private static Intent joinTable(String pic) {
        return new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("type", "2")
                .putExtra("uname", "Asha").putExtra("roomid", "88").putExtra("ttype", "1").putExtra("pic", pic);
    }

    @Test
    public void joinTableMessageShowsCustomNotificationThatOpensTheRoom() throws Exception {
        // An 8×8 PNG is served on a free loopback port (port 0), so the picture's width of 8
        // proves it was downloaded.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] picture = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/asha.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(picture);
            }
        });
        server.start();
        try {
            start();
            // With listener id 9 set, showing the notification must hand Lua exactly
            // "9:umeng:notification_received".
            FbBridge.luaListenerCallbackId = 9;
            Notification shown = push(joinTable("http://127.0.0.1:" + server.getAddress().getPort() + "/asha.png"), 101);

            assertEquals(R.layout.my_notification, shown.contentView.getLayoutId());
            View view = shown.contentView.apply(app, null);
            assertEquals("Asha join the table,play now!",
                    ((TextView) view.findViewById(R.id.tv_custom_title)).getText().toString());
            BitmapDrawable pic = (BitmapDrawable) ((ImageView) view.findViewById(R.id.custom_icon)).getDrawable();
            assertEquals(8, pic.getBitmap().getWidth());
            assertEquals(Arrays.asList("9:umeng:notification_received"), luaCalls(1));

            // The tap intent saved in the pending intent is fed to a new Jinhua, which must store
            // roomid and ttype in Helper.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            Robolectric.buildActivity(Jinhua.class, tap).create();
            assertEquals("88", Helper.getRoomid());
            assertEquals("1", Helper.getTtype());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachablePictureStillShowsNotification() throws Exception {
        start();
        // Port 1 on loopback refuses connections, so the picture fetch fails, yet notification 101
        // must still be posted.
        assertNotNull(push(joinTable("http://127.0.0.1:1/none.png"), 101));
    }

    @Test
    public void otherMessageIsBroadcastAndShownUnderAppName() throws Exception {
        start();
        Notification shown = push(new Intent(GCMBaseIntentService.ACTION_RECEIVE)
                .putExtra("type", "1").putExtra("message", "Tournament starts"), 0);

        // Index 1 is the second recorded broadcast; the test expects the display-message broadcast
        // in that position.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, broadcast.getAction());
        assertEquals("Tournament starts", broadcast.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
        // Other types show a standard notification under id 0, titled with the app name and
        // carrying the message text; its tap intent keeps the type.
        assertEquals("Jinhua", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tournament starts", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("1", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("type"));
        // The listener id is still -1 from the base reset, so nothing may reach Lua.
        assertEquals(Collections.emptyList(), luaCalls());
    }

    @Test
    public void registrationIdIsKeptForTheNextStart() throws Exception {
        start();
        Robolectric.buildService(GCMIntentService.class, new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .putExtra("registration_id", "reg-42")).create().startCommand(0, 1);
        waitUntil(() -> "reg-42".equals(Helper.gsm_reg_id));
        assertEquals("reg-42", GCMRegistrar.getRegistrationId(app));

        // Finishing the activity and clearing the static id and instance before starting again
        // proves that start restores the id itself, rather than it being left over in memory.
        finish();
        Helper.gsm_reg_id = "";
        Jinhua.instance = null;
        start();
        assertEquals("reg-42", Helper.gsm_reg_id);
    }
}

/*
 * Exercises DownloadAPK against a local HTTP server that returns a 5000-byte body of 7s for any
 * path. For "/slow.apk", the server holds the body until the cancel latch is released or 5 s pass.
 * Tests check the dialog's title, progress bar and cancel button, the saved file and install
 * intent on success, and the codes handed to Lua: 0 for done, 1 for an unreachable URL and 2 for
 * cancel.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.belrato.paytm.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The update download, from a local HTTP server. */
public class DownloadTest extends JinhuaTestCase {
    private final byte[] apk = new byte[5000];
    /**
     * The cancel test releases this after clicking cancel, so the held response can finish and the
     * server thread is not left waiting.
     */
    private final CountDownLatch cancelled = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        Arrays.fill(apk, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Headers announcing the full length are flushed first, so the client sees the
                // download start while the body is held back.
                if (exchange.getRequestURI().getPath().equals("/slow.apk")) {
                    out.flush();
                    cancelled.await(5, TimeUnit.SECONDS);
                }
                out.write(apk);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        start();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /**
     * Uses callback id 4 throughout. The main looper is idled so that the dialog posted to it
     * exists before it is fetched.
     */
    private AlertDialog showDialog(String path) {
        DownloadAPK.showDownloadDialog(4, base + path, "Update");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void downloadSavesTheFileAndStartsItsInstall() throws Exception {
        AlertDialog dialog = showDialog("/game.apk");
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getView().findViewById(R.id.progress) instanceof ProgressBar);
        assertEquals("cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Waiting for "4:0" makes sure the download has ended before the file and the started
        // activity are checked.
        assertEquals(Arrays.asList("4:0"), luaCalls(1));
        assertFalse(dialog.isShowing());
        // The saved bytes must match all 5000 served bytes exactly, so a partial write fails here.
        File saved = new File(Environment.getExternalStorageDirectory(), "texas_1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cancelClosesTheDialogAndAnswersTwo() throws Exception {
        AlertDialog dialog = showDialog("/slow.apk");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cancelled.countDown();
        assertFalse(dialog.isShowing());
        // The pause gives the download thread time to react to the cancel; after it, only "4:2"
        // may have reached Lua.
        Thread.sleep(300);
        assertEquals(Arrays.asList("4:2"), luaCalls(1));
    }

    @Test
    public void unreachableUrlAnswersOne() {
        // Port 1 refuses connections, so the failure answer "4:1" is awaited directly, without
        // looking up a dialog.
        DownloadAPK.showDownloadDialog(4, "http://127.0.0.1:1/game.apk", "Update");
        assertEquals(Arrays.asList("4:1"), luaCalls(1));
    }
}

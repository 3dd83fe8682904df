/*
 * Base class for Robolectric tests that need the app's servers. Before each test it builds a fresh
 * StandInServer from data() and points the static ServerUtils.SALONSERVER and SERVERNAME at it;
 * after the test it stops the server. Because those fields are static, a test that repoints one
 * changes it only until the next test's setup. The static helpers drive the main looper, so
 * replies from background threads and delayed UI work are seen before a test asserts.
 */
package com.ck.mystylos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.ck.mystylos.Utils.ServerUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Starts the stand-in server on 127.0.0.1 for each test and points both ServerUtils hosts at it.
 */
public abstract class ServerTestCase {
    protected StandInServer server;

    /** The seed data; a test may override it to change what the server holds. */
    protected JSONObject data() throws Exception {
        return StandInServer.loadData();
    }

    @Before
    public void startServer() throws Exception {
        // Granted at install on a device, as a normal permission that the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // data() is called here, once per test, so a subclass override shapes that test's server.
        server = new StandInServer(data());
        ServerUtils.SALONSERVER = server.url();
        ServerUtils.SERVERNAME = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, moving the clock on, until the condition holds: requests answer on
     * their own threads, and Picasso delivers its pictures after a delay.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of ten seconds. With at least 20 ms of sleep per round, that
        // allows no more than about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves the looper's clock on 50 ms and runs whatever became due, such as delayed
            // posts, before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Real time lets the threads waiting on the server make progress while the looper
                // is paused.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds and starts the activity the intent names. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and answers the activity that the click started. */
    public static Intent click(Activity activity, int id) {
        // Clearing first makes the answer the activity this click started, or null if it started
        // none.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The last alert dialog shown that is not a progress dialog, or null. */
    public static AlertDialog alert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded by name. The loop keeps the
            // last match.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    /** Clicks the alert's button and answers the activity that the click started. */
    public static Intent clickAlert(Activity activity, AlertDialog alert, int button) {
        shadowOf(activity).clearNextStartedActivities();
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }
}

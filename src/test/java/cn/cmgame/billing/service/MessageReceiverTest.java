/*
 * Tests the push-message receiver by broadcasting ACTION_USER_PRESENT to the application, after
 * the SDK has been reset to its unstarted state so the receiver must start it itself. Each
 * broadcast is followed by sixty seconds of looper time. The test checks the first notification
 * and the record of the shown message in MessageReceiver.SP_NAME. It also checks that a broadcast
 * within the interval makes no fetch, and that after the interval the fetch repeats but shows
 * nothing new.
 */
package cn.cmgame.billing.service;

import static com.valvizo.standin.TestEnv.await;
import static com.valvizo.standin.TestEnv.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.cmgame.billing.api.BillingApi;

import com.valvizo.standin.StandInServer;
import com.valvizo.standin.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The push-message broadcast, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    /**
     * Path the receiver fetches messages from; its request count shows whether a fetch happened.
     */
    private static final String MESSAGES_PATH = "/egsb/message/queryPushMessages";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = TestEnv.phone();
        TestEnv.sdkNotStarted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void broadcast() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Sixty seconds of looper time let any delayed work started by the broadcast run.
        idleFor(60000);
    }

    @Test
    public void broadcastNotifiesTheFirstMessageNotShownOnceAnInterval() throws Exception {
        // as in a build that targets Android 7 or later, where world-writeable preferences throw
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        broadcast();
        await(() -> notifications.size() == 1);
        assertTrue(BillingApi.isReady());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Spring event", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Double suns all week", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shown message's id "1" is recorded with the value "1"; an unrecorded id would read
        // as the default "0".
        assertEquals("1", app.getSharedPreferences(MessageReceiver.SP_NAME, Context.MODE_PRIVATE).getString("1", "0"));

        broadcast();
        // A second broadcast right away is within the interval, so it makes no second fetch.
        assertEquals(1, server.getRequestCount(MESSAGES_PATH));

        // after the interval it fetches again, but the only message for it has been shown
        Thread.sleep(1100);
        // Real time has to pass here, since the looper time each broadcast advances did not end
        // the interval.
        broadcast();
        await(() -> server.getRequestCount(MESSAGES_PATH) == 2);
        // The short sleep and idle let the second fetch's answer be handled first, so any second
        // notification would already show in the count.
        Thread.sleep(200);
        idleFor(0);
        assertEquals(1, notifications.size());
    }
}

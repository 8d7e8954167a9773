package cn.cmgame.billing.api;

import static com.valvizo.standin.TestEnv.await;
import static com.valvizo.standin.TestEnv.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import cn.cmgame.billing.model.UserInfo;
import cn.cmgame.billing.util.Const;
import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.util.CryptoUtil;
import cn.cmgame.sdk.util.PrefsStore;

import com.valvizo.standin.StandInServer;
import com.valvizo.standin.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The session: SMS token login, device login, account login and what it stores. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * Path the session asks for its login token on; counting requests to it shows how many fetches
     * were made.
     */
    private static final String TOKEN_PATH = "/egsb/authentication/getUserToken";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = TestEnv.phone();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the raw stored value, still encoded, or null when the key is absent; it uses the
     * SDK's context, so BillingApi.init must have run first.
     */
    private static String stored(String key) {
        PrefsStore.PrefsReader reader = new PrefsStore(BillingApi.getContext()).openReader();
        return reader.getString(key, null);
    }

    @Test
    public void autoLoginSendsTheLoginSmsThenLogsInWithTheSavedToken() {
        BillingApi.init(app);
        // The same value comes back below as the logged-in user's id.
        BillingApi.getInstance().setOrderState("10001");
        BillingApi.getSession().autoLogin();
        ShadowSmsManager.TextSmsParams sms = GameInterfaceTest.smsManager().getLastSentTextMessageParams();
        assertEquals("10600000", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("BUB@T|"));
        // The text after the six-character prefix is URL-safe Base64; decoded, it holds
        // '@'-separated fields, of which indices 0 to 5 and 8 are checked.
        String payload = new String(Base64.decode(sms.getText().substring(6), Base64.URL_SAFE), StandardCharsets.UTF_8);
        String[] fields = payload.split("@");
        assertEquals(TestEnv.IMSI, fields[0]);
        assertEquals(Const.randomCode, fields[1]);
        assertEquals(TestEnv.IMEI, fields[2]);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), fields[3]);
        assertEquals("40000001", fields[4]);
        assertEquals("600000000001", fields[5]);
        assertEquals(String.valueOf(BillingApi.getSessionTag()), fields[8]);

        // Login ends only after the token fetch answers; the token is then kept under the IMSI
        // plus "_TOKEN", encrypted and Base64-encoded.
        await(() -> BillingApi.getSession().isLoggedIn());
        String token = stored(TestEnv.IMSI + "_TOKEN");
        assertTrue(CryptoUtil.decrypt(CryptoUtil.decodeBase64(token)).startsWith("TK"));
        assertEquals("10001", BillingApi.getUserState().getUserId());

        // a new session finds the saved token and logs in with it, sending no SMS
        GameInterfaceTest.smsManager().clearLastSentTextMessageParams();
        // The request count of 1 below also shows the second login made no token request of its
        // own.
        BillingApi.init(app);
        BillingApi.getSession().autoLogin();
        await(() -> BillingApi.getSession().isLoggedIn());
        assertNull(GameInterfaceTest.smsManager().getLastSentTextMessageParams());
        assertEquals(1, server.getRequestCount(TOKEN_PATH));
    }

    @Test
    public void tokenPollingRetriesEveryEightSecondsAndGivesUpAfterThreeFailures() throws Exception {
        BillingApi.init(app);
        // Clearing the encrypted IMSI after init makes each token request fail, as the ApiRequest
        // log count below shows.
        Const.encryptImsi = null;
        BillingApi.getSession().autoLogin();
        // Each round pins the retry delay: after failure n, 7999 ms of looper time still shows n
        // requests and one more millisecond lets request n+1 go out. For example, after the first
        // failure the count is 1 at 7999 ms and 2 after 8000 ms.
        for (int attempt = 1; attempt <= 3; attempt++) {
            final int failures = attempt;
            // the failure has reached the SDK once ApiRequest has logged it
            await(() -> ShadowLog.getLogsForTag("ApiRequest").size() == failures);
            idleFor(7999);
            assertEquals(failures, server.getRequestCount(TOKEN_PATH));
            idleFor(1);
            // No retry is awaited after the third failure, since none should follow.
            if (failures < 3) {
                await(() -> server.getRequestCount(TOKEN_PATH) == failures + 1);
            }
        }
        // Another 8000 ms of looper time and a short real wait give a fourth request time to
        // arrive; the count must stay at 3, with no login and no stored token.
        idleFor(8000);
        Thread.sleep(200);
        assertEquals(3, server.getRequestCount(TOKEN_PATH));
        assertFalse(BillingApi.getSession().isLoggedIn());
        assertNull(stored(TestEnv.IMSI + "_TOKEN"));
    }

    @Test
    public void withoutAReadableImsiTheDeviceLogsIn() {
        // A null subscriber id stands for an unreadable IMSI, so the session falls back to device
        // login, type "1", and sends no SMS.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(null);
        BillingApi.init(app);
        BillingApi.getSession().autoLogin();
        await(() -> BillingApi.getSession().isLoggedIn());
        assertEquals("1", BillingApi.getSession().getLoginResult().getLoginType());
        assertNull(GameInterfaceTest.smsManager().getLastSentTextMessageParams());
        assertFalse(BillingApi.isOrdered());
    }

    @Test
    public void accountLoginRemembersTheAccountEncryptedOnlyWhenAsked() {
        BillingApi.init(app);
        final AccountManager session = BillingApi.getSession();
        // Holds the UserInfo from onSuccess or the error string from onError; null means no answer
        // yet, which is what await polls, so it is reset before each login.
        final AtomicReference<Object> user = new AtomicReference<Object>();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object result) {
                user.set(result);
            }

            @Override
            public void onError(String error) {
                user.set(error);
            }
        };
        session.loginWithAccount("player2", "secret2", callback);
        await(() -> user.get() != null);
        assertEquals("10002", ((UserInfo) user.get()).getUserId());
        assertEquals("10002", session.getLoginResult().getUserId());
        // Without the remember flag, a successful login keeps no last account.
        assertNull(session.getLastAccount());

        // With the flag set to "true", the next login records the account name; getLastAccount
        // returns it as typed, while the stored preference differs from it.
        session.saveRememberAccount("true");
        assertEquals("true", session.getRememberAccountFlag());
        user.set(null);
        session.loginWithAccount("player1", "secret1", callback);
        await(() -> user.get() != null);
        assertEquals("player1", session.getLastAccount());
        assertNotEquals("player1", stored("last_logged_in_account"));

        // Clearing both leaves both getters returning null.
        session.clearLastAccount();
        session.clearRememberAccount();
        assertNull(session.getLastAccount());
        assertNull(session.getRememberAccountFlag());

        user.set(null);
        // A wrong password reaches onError with the server's message.
        session.loginWithAccount("player1", "nope", callback);
        await(() -> user.get() != null);
        assertEquals("Wrong account or password", user.get());
    }

    @Test
    public void dailySmsGoesOutOnceADay() {
        BillingApi.init(app);
        // The first check of the day sends an SMS with this prefix, a second check the same day
        // sends nothing, and neither asks the server for a token.
        BillingApi.getSession().checkDailySms();
        ShadowSmsManager.TextSmsParams sms = GameInterfaceTest.smsManager().getLastSentTextMessageParams();
        assertNotNull(sms);
        assertTrue(sms.getText().startsWith("BUB@|"));
        GameInterfaceTest.smsManager().clearLastSentTextMessageParams();
        BillingApi.getSession().checkDailySms();
        assertNull(GameInterfaceTest.smsManager().getLastSentTextMessageParams());
        assertEquals(0, server.getRequestCount(TOKEN_PATH));
    }
}

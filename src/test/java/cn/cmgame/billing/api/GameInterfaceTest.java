package cn.cmgame.billing.api;

import static com.valvizo.standin.TestEnv.await;
import static com.valvizo.standin.TestEnv.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import cn.cmgame.billing.util.Const;
import cn.cmgame.sdk.util.CryptoUtil;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.standin.StandInServer;
import com.valvizo.standin.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** GameInterface's entry points: start, SMS billing, exit, more games and music. */
@RunWith(RobolectricTestRunner.class)
public class GameInterfaceTest {
    private StandInServer server;
    private Activity activity;
    /**
     * Collects both billing and exit callback results in arrival order; JUnit builds a fresh
     * instance, and so a fresh list, for each test.
     */
    private final List<String> outcomes = new ArrayList<String>();

    private final GameInterface.BillingCallback billing = new GameInterface.BillingCallback() {
        @Override
        public void onBillingSuccess(String billingIndex) {
            outcomes.add("success " + billingIndex);
        }

        @Override
        public void onBillingFail(String billingIndex) {
            outcomes.add("fail " + billingIndex);
        }

        @Override
        public void onUserOperCancel(String billingIndex) {
            outcomes.add("cancel " + billingIndex);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        TestEnv.phone();
        activity = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shadow of the default SMS manager, also used by AccountManagerTest to read the last sent
     * text.
     */
    static ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    /**
     * Runs the looper once after the click so the click's handlers have run before the caller
     * checks results.
     */
    private static AlertDialog clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idleFor(0);
        return dialog;
    }

    @Test
    public void initializeAppLoadsTheConfigAndStartsTheLogin() {
        GameInterface.initializeApp(activity, "Game", "CP", "400-100");
        assertTrue(BillingApi.isReady());
        assertEquals("Game", BillingApi.getInstance().getConfig().getGameName());
        assertEquals("CP", BillingApi.getInstance().getConfig().getCpName());
        assertEquals("400-100", BillingApi.getInstance().getConfig().getCustomerServiceTel());
        // The purchase SMS number comes from the loaded purchase info, not from the arguments.
        assertEquals("10658899", BillingApi.getInstance().getPurchaseInfo().getBuySms());
        assertEquals(TestEnv.IMSI, Const.imsi);
        // The IMSI is kept both plain and encrypted then Base64-encoded; decoding and decrypting
        // gives back the same IMSI.
        assertEquals(TestEnv.IMSI, CryptoUtil.decrypt(CryptoUtil.decodeBase64(Const.encryptImsi)));
        await(() -> BillingApi.getSession().isLoggedIn());
        assertEquals("10600000", smsManager().getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void confirmedBillingIsPaidOnlyWhenTheSmsIsConfirmedSent() throws Exception {
        GameInterface.initializeApp(activity, "Game", "CP", "");
        GameInterface.doBilling(activity, true, true, "000012345001", billing);
        // Result codes as asserted here: "0" while the dialog is pending, "1" paid, "2" failed,
        // "3" cancelled.
        assertEquals("0", GameInterface.getBillingResult("000012345001"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The confirmation text must name the item and the price listed for this code.
        assertTrue(message, message.contains("一千阳光") && message.contains("2元"));
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sms = smsManager().getLastSentTextMessageParams();
        assertEquals("10658899", sms.getDestinationAddress());
        // The SMS body is the fixed prefix followed by the billing code.
        assertEquals("CMGB#000012345001", sms.getText());
        // Firing the sent PendingIntent with RESULT_OK stands for the radio confirming the SMS was
        // sent; success is reported only after this.
        sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
        idleFor(0);
        assertEquals("[success 000012345001]", outcomes.toString());
        assertEquals("1", GameInterface.getBillingResult("000012345001"));

        GameInterface.doBilling(activity, true, true, "000012345002", billing);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The second code gets no sent result, so after 20000 ms of looper time it is reported as
        // failed, code "2".
        idleFor(20000);
        assertEquals("fail 000012345002", outcomes.get(1));
        assertEquals("2", GameInterface.getBillingResult("000012345002"));
    }

    @Test
    public void cancelledOrUnknownBillingIsReported() {
        GameInterface.initializeApp(activity, "Game", "CP", "");
        GameInterface.doBilling(activity, true, true, "000012345002", billing);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        // "999" is not a listed code; it fails without any click, so its failure follows the
        // cancel in outcomes.
        GameInterface.doBilling(activity, true, true, "999", billing);
        assertEquals("[cancel 000012345002, fail 999]", outcomes.toString());
        assertEquals("3", GameInterface.getBillingResult("000012345002"));
        assertEquals("2", GameInterface.getBillingResult("999"));
    }

    @Test
    public void exitAsksMoreGamesOpensThePageAndMusicFollowsTheRinger() {
        GameInterface.initializeApp(activity, "Game", "CP", "");
        GameInterface.GameExitCallback exit = new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                outcomes.add("exit");
            }

            @Override
            public void onCancelExit() {
                outcomes.add("stay");
            }
        };
        GameInterface.exit(activity, exit);
        // Negative on the exit dialog means stay, positive means exit, and each choice reaches its
        // callback once.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        GameInterface.exit(activity, exit);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[stay, exit]", outcomes.toString());

        GameInterface.viewMoreGames(activity);
        // More games starts an ACTION_VIEW activity for the page on the server's host.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://api.game.example/egsb/moreGames", page.getDataString());

        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Music is on only in normal ringer mode; silent and vibrate both turn it off.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(GameInterface.isMusicEnabled());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(GameInterface.isMusicEnabled());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(GameInterface.isMusicEnabled());
    }
}

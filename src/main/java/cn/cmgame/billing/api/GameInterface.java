/*
 * Lets a game start the SDK, sell a consumer code by SMS, ask before exiting, open the more-games
 * page and read the ringer mode. A billing runs in steps: look up the code in GameInfo, mark it
 * open, show a confirm dialog, send the SMS built from PurchaseInfo plus the billing index, then
 * record and report the outcome through finishBilling. billingResults is one static map shared by
 * every billing and keyed by billing index, so the game can poll getBillingResult, and a repeated
 * index overwrites the earlier outcome. initializeApp must run first, because every path reads
 * BillingApi's instance.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.billing.model.GameInfo;
import cn.cmgame.billing.model.PurchaseInfo;
import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.sms.SmsSender;
import cn.cmgame.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry points into the SDK: start, SMS billing of a consumer code, exit, more games and
 * the music setting.
 */
public class GameInterface {
    private static final String MORE_GAMES_URL = "http://api.game.example/egsb/moreGames";
    /**
     * Passed to SmsSender.sendSms with each billing SMS: 20 seconds.
     */
    private static final long BILLING_SMS_TIMEOUT_MS = 20000;
    private static final String RESULT_OPEN = "0";
    private static final String RESULT_SUCCESS = "1";
    private static final String RESULT_FAIL = "2";
    private static final String RESULT_CANCEL = "3";
    /**
     * Holds the last result per billing index; entries are never removed.
     */
    private static final Map<String, String> billingResults = new HashMap<String, String>();

    public interface BillingCallback {
        void onBillingSuccess(String billingIndex);

        void onBillingFail(String billingIndex);

        void onUserOperCancel(String billingIndex);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /**
     * Starts the SDK, then replaces the game name, CP name and service phone from gameinfo.xml
     * with the game's own values. If that asset failed to load, these values are dropped and every
     * later doBilling fails at findConsumerCode.
     */
    public static void initializeApp(Activity activity, String gameName, String cpName, String tel) {
        BillingApi.init(activity);
        GameInfo info = BillingApi.getInstance().getConfig();
        if (info != null) {
            info.setGameName(gameName);
            info.setCpName(cpName);
            info.setCustomerServiceTel(tel);
        }
        // The session exists once init returns, so getSession() isn't null here.
        BillingApi.getSession().autoLogin();
    }

    /**
     * Asks the player to confirm the consumer code's name and price, then bills it by SMS to the buy
     * number. useSms and repeated are accepted for the game's calls; billing is always by SMS.
     */
    public static void doBilling(final Context context, boolean useSms, boolean repeated, final String billingIndex,
                                 final BillingCallback callback) {
        // An unknown index fails at once with no dialog, and its result becomes "2" without ever
        // being "0".
        final ConsumerCodeInfo item = findConsumerCode(billingIndex);
        if (item == null) {
            finishBilling(billingIndex, RESULT_FAIL, callback);
            return;
        }
        // Marked open before the dialog, so getBillingResult returns "0" while the player decides.
        billingResults.put(billingIndex, RESULT_OPEN);
        // The resource string takes the code's name first and its price second.
        String message = String.format(ResourceUtil.getString("gc_billing_info_sms_0"),
                item.getConsumerName(), item.getPriceValue());
        confirm(context, ResourceUtil.getString("gc_billing_title"), message, new Runnable() {
            @Override
            public void run() {
                sendBillingSms(context, billingIndex, callback);
            }
        }, new Runnable() {
            @Override
            public void run() {
                finishBilling(billingIndex, RESULT_CANCEL, callback);
            }
        });
    }

    /**
     * Linear search by exact, case-sensitive code; if a code appears twice, the first match wins.
     */
    private static ConsumerCodeInfo findConsumerCode(String billingIndex) {
        GameInfo info = BillingApi.getInstance().getConfig();
        if (info == null || info.getConsumerCodeList() == null) {
            return null;
        }
        for (ConsumerCodeInfo item : info.getConsumerCodeList()) {
            if (item.getConsumerCode().equals(billingIndex)) {
                return item;
            }
        }
        return null;
    }

    private static void sendBillingSms(Context context, final String billingIndex, final BillingCallback callback) {
        PurchaseInfo purchaseInfo = BillingApi.getInstance().getPurchaseInfo();
        try {
            // The SMS body is the purchase's SMS code with the billing index appended and goes to
            // the buy number. For example, code "ABC" and index "001" give "ABC001".
            SmsSender.sendSms(context, purchaseInfo.getBuySms(), purchaseInfo.getSmsCode() + billingIndex, new Callback() {
                @Override
                public void onSuccess(Object result) {
                    finishBilling(billingIndex, RESULT_SUCCESS, callback);
                }

                @Override
                public void onError(String error) {
                    finishBilling(billingIndex, RESULT_FAIL, callback);
                }
            }, BILLING_SMS_TIMEOUT_MS);
        } catch (SecurityException e) {
            // A missing SMS permission is reported to the game as a failed billing instead of
            // reaching it as an exception.
            finishBilling(billingIndex, RESULT_FAIL, callback);
        }
    }

    /**
     * Records the result before any callback, so getBillingResult already holds it inside the
     * callback; with no callback the result is only recorded. Any result other than success or
     * cancel is reported as a failure.
     */
    private static void finishBilling(String billingIndex, String result, BillingCallback callback) {
        billingResults.put(billingIndex, result);
        if (callback == null) {
            return;
        }
        if (RESULT_SUCCESS.equals(result)) {
            callback.onBillingSuccess(billingIndex);
        } else if (RESULT_CANCEL.equals(result)) {
            callback.onUserOperCancel(billingIndex);
        } else {
            callback.onBillingFail(billingIndex);
        }
    }

    /** "1" paid, "2" failed, "3" cancelled, "0" while the billing is still open, null if never started. */
    public static String getBillingResult(String billingIndex) {
        return billingResults.get(billingIndex);
    }

    /**
     * Both callback methods are called without a null check, so the game must pass a callback.
     */
    public static void exit(Context context, final GameExitCallback callback) {
        confirm(context, ResourceUtil.getString("gc_billing_dialog_exit"), ResourceUtil.getString("gc_billing_exit_tip"),
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfirmExit();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancelExit();
                    }
                });
    }

    /** A yes/no dialog: its positive button runs onYes, its negative one onNo. */
    private static void confirm(Context context, String title, String message, final Runnable onYes,
                                final Runnable onNo) {
        // Not cancelable, so back and outside taps don't close it, and each answer runs exactly
        // one of onYes and onNo.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getString("gc_billing_dialog_sure"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onYes.run();
                    }
                })
                .setNegativeButton(ResourceUtil.getString("gc_billing_dialog_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNo.run();
                    }
                })
                .show();
    }

    public static void viewMoreGames(Context context) {
        // Opens the fixed more-games page in whichever app handles a VIEW of that address.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
    }

    /** False when the phone is silent or vibrating. */
    public static boolean isMusicEnabled() {
        // Uses the application context kept by BillingApi, so initializeApp must have run.
        AudioManager audio = (AudioManager) BillingApi.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}

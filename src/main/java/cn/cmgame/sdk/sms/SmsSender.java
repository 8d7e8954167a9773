/*
 * Sends one text SMS and turns its sent broadcast into a single Callback result. sendSms registers
 * a Delivery receiver under a fresh action name, schedules the same Delivery as a timeout on the
 * main looper, then gives SmsManager a PendingIntent for that action. Whichever of broadcast or
 * timeout comes first calls close, which removes both, so the callback runs once at most.
 */
package cn.cmgame.sdk.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import cn.cmgame.sdk.callback.Callback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends an SMS through SmsManager and reports its sent-intent: RESULT_OK is success, any other result,
 * or no result before the timeout, is an error.
 */
public final class SmsSender {
    private static final String ACTION_SENT = "cn.cmgame.sdk.sms.SENT.";
    /**
     * Numbers each send so its action, and with it its receiver and PendingIntent, differs from
     * every other send still waiting; a broadcast for one message thus never reaches another
     * message's receiver.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private SmsSender() {
    }

    public static void sendSms(Context context, String number, String text, Callback callback, long timeoutMs) {
        // The application context outlives any activity, so the receiver stays registered for
        // however long the SMS takes.
        Context app = context.getApplicationContext();
        String action = ACTION_SENT + SEQUENCE.incrementAndGet();
        Delivery delivery = new Delivery(app, callback);
        app.registerReceiver(delivery, new IntentFilter(action));
        // The timeout is armed before sending, so a send that never reports back still ends in
        // onError after timeoutMs.
        delivery.handler.postDelayed(delivery, timeoutMs);
        PendingIntent sent = PendingIntent.getBroadcast(app, 0,
                new Intent(action).setPackage(app.getPackageName()), PendingIntent.FLAG_ONE_SHOT);
        try {
            SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
        } catch (RuntimeException e) {
            delivery.close();
            throw e;
        }
    }

    /** Waits for one SMS's sent-intent (as receiver) or its timeout (as runnable), whichever comes first. */
    private static class Delivery extends BroadcastReceiver implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final Callback callback;
        /**
         * Set once by close. The receiver and the timeout both run on the main thread, so only one
         * of them passes the check.
         */
        private boolean done;

        Delivery(Context context, Callback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int code = getResultCode();
            // Any code other than RESULT_OK becomes an error text that holds that code.
            finish(code == Activity.RESULT_OK ? null : "SMS not sent, result " + code);
        }

        @Override
        public void run() {
            finish("SMS not confirmed in time");
        }

        /** Stops waiting; false when it had stopped already. */
        boolean close() {
            if (done) {
                return false;
            }
            done = true;
            handler.removeCallbacks(this);
            context.unregisterReceiver(this);
            return true;
        }

        void finish(String error) {
            // The later of broadcast and timeout stops here, because close already returned false
            // for it.
            if (!close() || callback == null) {
                return;
            }
            if (error == null) {
                callback.onSuccess(null);
            } else {
                callback.onError(error);
            }
        }
    }
}

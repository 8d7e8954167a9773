/*
 * STAND-IN for the Telecom SMS pay SDK, which can't be had here (see README). No payment is ever
 * taken: pay() answers payFailed unless a test's own call to setNextAnswer chose the next answer.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;

public final class EgamePay {
    public static final int PAID = 0;
    public static final int FAILED = 1;
    public static final int CANCELLED = 2;
    /** Error code of the unpaid answer. */
    public static final int ERROR_UNPAID = -1;

    private static int nextAnswer = FAILED;
    private static String lastCode;
    private static String lastChannelId;
    private static Thread lastThread;

    private EgamePay() {
    }

    /** For tests: the answer of the next pay() only. */
    public static void setNextAnswer(int answer) {
        nextAnswer = answer;
    }

    public static void pay(Activity activity, String code, String channelId, EgamePayListener listener) {
        lastCode = code;
        lastChannelId = channelId;
        lastThread = Thread.currentThread();
        int answer = nextAnswer;
        nextAnswer = FAILED;
        String orderInfo = code + "@" + channelId;
        if (answer == PAID) {
            listener.paySuccess(orderInfo);
        } else if (answer == CANCELLED) {
            listener.payCancel(orderInfo);
        } else {
            listener.payFailed(orderInfo, ERROR_UNPAID);
        }
    }

    public static String getLastCode() {
        return lastCode;
    }

    public static String getLastChannelId() {
        return lastChannelId;
    }

    public static Thread getLastThread() {
        return lastThread;
    }
}

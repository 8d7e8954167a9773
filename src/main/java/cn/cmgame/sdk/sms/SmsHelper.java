/*
 * Static reads of the telephony service that decide whether SMS login and billing can run: SIM
 * readiness, the IMSI, and whether there are several SIM slots. All go through the same
 * getSystemService lookup.
 */
package cn.cmgame.sdk.sms;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.BillingApi;

/**
 * The phone's SIM as the SMS login and billing see it.
 */
public final class SmsHelper {
    private SmsHelper() {
    }

    /** True when a SIM is in and ready, so an SMS can be sent. */
    public static boolean canSendSms(Context context) {
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The SIM's IMSI, or null when it can't be read. */
    public static String getImsi(Context context) {
        try {
            // getSubscriberId needs the phone-state permission; without it Android throws
            // SecurityException, which becomes null here.
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True on a phone with more than one SIM slot, each of which may hold its own token. */
    public static boolean isMultiTokenEnabled() {
        // Uses the context BillingApi holds instead of one passed in, so BillingApi must have been
        // started first.
        return telephony(BillingApi.getContext()).getPhoneCount() > 1;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

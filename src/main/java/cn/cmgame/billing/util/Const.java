/*
 * Global mutable values shared across the SDK. Nothing resets them, and BillingApi.init overwrites
 * the IMSI pair on each start.
 */
package cn.cmgame.billing.util;

/**
 * Values of the current session: the SIM's IMSI and its encrypted form (set when the SDK starts) and
 * the random code of the last login SMS (set when that SMS is built).
 */
public final class Const {
    public static String imsi;
    public static String encryptImsi;
    public static String randomCode;

    private Const() {
    }
}

/*
 * Shared helpers that set up the emulated phone and wait for asynchronous SDK work. phone prepares
 * the Robolectric application every test uses, and sdkNotStarted clears BillingApi's static state
 * by reflection. await drives the main looper until a condition holds or ten real seconds pass,
 * while idleFor advances the looper by a fixed span. IMSI and IMEI are the identities the SDK
 * should read and send.
 */
package com.valvizo.standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.BillingApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The emulated phone the tests run on, and waiting for the SDK's asynchronous answers. */
public final class TestEnv {
    public static final String IMSI = "460001234567890";
    public static final String IMEI = "860000000000001";

    private TestEnv() {
    }

    /** A phone with a ready SIM, its IMSI and IMEI, no SMS sent yet, and the permissions the manifest asks for. */
    public static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, since the SDK reads the phone identity and sends SMS.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        // A ready SIM with a subscriber id leads to the SMS login; tests that want device login
        // clear the id afterwards.
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSubscriberId(IMSI);
        telephony.setDeviceId(IMEI);
        // Cleared so a test sees only the SMS it caused itself.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        return app;
    }

    /** As in a new process: the SDK has not been started. */
    public static void sdkNotStarted() throws ReflectiveOperationException {
        // Both static fields are nulled together so the SDK looks unstarted to its next caller;
        // the names must match BillingApi's fields, or getDeclaredField throws.
        for (String name : new String[]{"sInstance", "sContext"}) {
            Field field = BillingApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each pass runs the pending main-looper tasks and then
        // sleeps 5 ms, so background threads such as the server's can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, as time passes on the phone. */
    public static void idleFor(long millis) {
        // Advances the looper clock by millis and runs every task due in that span; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

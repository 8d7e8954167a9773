/*
 * Stateless static helpers used across the SDK. Each works on its own arguments or the given
 * Context and keeps nothing between calls.
 */
package cn.cmgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers shared by the SDK: logging, text, images, toasts and the phone's state.
 */
public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean isRoaming(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the answer is false.
        return tm != null && tm.isNetworkRoaming();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logMessage(String tag, String message, boolean error) {
        if (error) {
            // String.valueOf makes a null message log as the text "null".
            Log.e(tag, String.valueOf(message));
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    /** Replaces each {i} in the pattern with args[i]. */
    public static String format(String pattern, String[] args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            // Each index is replaced everywhere it occurs, in order: format("{0}-{1}-{0}",
            // {"a","b"}) gives "a-b-a". A null arg becomes "null", and a placeholder beyond args'
            // length stays as it is. Text put in by an earlier arg is searched again by later
            // indexes.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public static String truncate(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        // maxLength counts UTF-16 chars: truncate("abcdef", 3) gives "abc". A negative maxLength
        // makes substring throw.
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** The bitmap as PNG data, or null for no bitmap. */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package manager doesn't know the app's own package name.
            return null;
        }
    }
}

/*
 * Looks up resource ids by name and type in the app's package through getIdentifier, with
 * BillingApi's context, which must be set first.
 */
package cn.cmgame.sdk.util;

import android.content.Context;

import cn.cmgame.billing.api.BillingApi;

/**
 * The app's resources looked up by name, through the context the SDK was started with.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static String getString(String name) {
        Context context = BillingApi.getContext();
        return context.getString(getId(context, name, "string"));
    }

    public static int getDrawableId(String name) {
        return getId(BillingApi.getContext(), name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 for an unknown name, so getString then fails with
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

/*
 * Builds and holds the SDK's single shared instance. init runs in a fixed order: it loads the two
 * asset configs through ConfigParser, draws a session tag, reads the IMSI into Const and then
 * creates the AccountManager. Every static getter reads the instance or the application context
 * that init stored, so init must run before any of them; GameInterface.initializeApp is what calls
 * it. Settings and the order state live in PrefsStore, which is opened fresh for each read or
 * write. The order state is simply a user id kept under one key.
 */
package cn.cmgame.billing.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.model.GameInfo;
import cn.cmgame.billing.model.PurchaseInfo;
import cn.cmgame.billing.util.Const;
import cn.cmgame.billing.util.UserState;
import cn.cmgame.sdk.config.ConfigParser;
import cn.cmgame.sdk.sms.SmsHelper;
import cn.cmgame.sdk.util.CryptoUtil;
import cn.cmgame.sdk.util.PrefsStore;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * The SDK's singleton: the config that ships in the app's assets (PurchaseInfo in resource.xml,
 * GameInfo in gameinfo.xml), the session (an AccountManager) and the SDK's persistent settings.
 */
public class BillingApi {
    private static final String TAG = "BillingApi";
    private static final String ORDER_STATE = "ORDER_STATE";
    private static BillingApi sInstance;
    private static Context sContext;
    private static String sDeviceId;
    private PurchaseInfo purchaseInfo;
    private GameInfo config;
    private AccountManager session;
    /**
     * Random value from 0 to 9999, drawn once per init, so it changes each time the SDK starts.
     */
    private int sessionTag;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        BillingApi api = new BillingApi();
        // Set before the assets load, so if either asset fails the instance still exists, holding
        // a null field, and isReady() reports false.
        sInstance = api;
        api.purchaseInfo = (PurchaseInfo) loadAsset("resource.xml");
        api.config = (GameInfo) loadAsset("gameinfo.xml");
        api.sessionTag = new Random().nextInt(10000);
        Const.imsi = SmsHelper.getImsi(sContext);
        // An empty or missing IMSI leaves encryptImsi null instead of encrypting zero bytes.
        Const.encryptImsi = TextUtils.isEmpty(Const.imsi) ? null
                : CryptoUtil.encrypt(Const.imsi.getBytes(StandardCharsets.UTF_8));
        api.session = new AccountManager(sContext);
    }

    /**
     * Returns whatever the root element parsed to, or null when the asset is missing or can't be
     * parsed. The finally closes the stream even when parsing throws.
     */
    private static Object loadAsset(String name) {
        try {
            InputStream in = sContext.getAssets().open(name);
            try {
                return ConfigParser.parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't load the SDK config " + name, e);
            return null;
        }
    }

    public static BillingApi getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    /** True once the SDK's config has been loaded. */
    public static boolean isReady() {
        return sInstance != null && sInstance.purchaseInfo != null && sInstance.config != null;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public GameInfo getConfig() {
        return config;
    }

    public static AccountManager getSession() {
        return sInstance == null ? null : sInstance.session;
    }

    public static int getSessionTag() {
        return sInstance.sessionTag;
    }

    /** The phone's device id (IMEI), read once unless refresh asks to read it again; null when unreadable. */
    public static String getDeviceId(boolean refresh) {
        // Cached in a static field, so one read serves every later call. A SecurityException
        // leaves null, and because null doesn't count as cached, the next call tries again.
        if (sDeviceId == null || refresh) {
            try {
                sDeviceId = ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                sDeviceId = null;
            }
        }
        return sDeviceId;
    }

    /** Device login stands in for the SMS token when the SIM's IMSI can't be read. */
    public static boolean isDeviceLoginEnabled() {
        // For example, no SIM gives a null IMSI, so this returns true.
        return TextUtils.isEmpty(Const.imsi);
    }

    public static void putSetting(String key, String value) {
        // Each put opens its own editor and commits it, so writes are never batched.
        PrefsStore.PrefsEditor editor = new PrefsStore(sContext).openEditor();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getSetting(String key) {
        PrefsStore.PrefsReader reader = new PrefsStore(sContext).openReader();
        try {
            return reader.getString(key, null);
        } finally {
            reader.complete();
        }
    }

    /**
     * The charge code shares the settings store with everything else under the caller's key, so a
     * key equal to ORDER_STATE would replace the order state.
     */
    public static void saveChargeCode(String key, String chargingCode) {
        putSetting(key, chargingCode);
    }

    /** True while an order state (the id of the user who ordered) is kept. */
    public static boolean isOrdered() {
        return !TextUtils.isEmpty(getSetting(ORDER_STATE));
    }

    public static UserState getUserState() {
        String userId = getSetting(ORDER_STATE);
        return TextUtils.isEmpty(userId) ? null : new UserState(userId);
    }

    /**
     * Storing an empty user id makes isOrdered() false again and getUserState() null.
     */
    public void setOrderState(String userId) {
        putSetting(ORDER_STATE, userId);
    }
}

/*
 * Drives login for the billing layer. It chooses between device login, a stored-token login, or
 * sending an SMS and polling for the token that reply produces, and it keeps the resulting
 * UserInfo for isLoggedIn. Each login is an ApiRequest posted to one login endpoint with a
 * different loginType, plus content and channel ids from the PurchaseInfo captured at
 * construction. Tokens and remembered account names are kept encrypted in PrefsStore, with token
 * keys built from the IMSI. Every successful login path ends in syncOrderState, which copies order
 * state into BillingApi.
 */
package cn.cmgame.billing.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.cmgame.billing.model.PurchaseInfo;
import cn.cmgame.billing.model.UserInfo;
import cn.cmgame.billing.model.UserToken;
import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.LoginResponse;
import cn.cmgame.billing.util.Const;
import cn.cmgame.billing.util.UserState;
import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.sms.SmsHelper;
import cn.cmgame.sdk.sms.SmsSender;
import cn.cmgame.sdk.util.CryptoUtil;
import cn.cmgame.sdk.util.MessageCodec;
import cn.cmgame.sdk.util.PrefsStore;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AccountManager {
    /**
     * Number of polls pollSmsResult makes before it stops. The check uses ==, so retryCount must
     * start at 0; sendBillingSms and every received token ensure that.
     */
    private static final int MAX_RETRY = 3;
    /**
     * Cap on device-login attempts. With a limit of 2, the first failure retries and the second
     * stops, so at most two requests go out per loginWithDevice chain.
     */
    private static final int MAX_TOKEN_FAILS = 2;
    /**
     * Delay in milliseconds before the next token poll after a failed one.
     */
    private static final int RETRY_DELAY_MS = 8000;
    /**
     * Static, so every AccountManager shares it. It is cleared when an SMS is sent, and filled by
     * validateToken or a polled token before loginWithToken puts it in the request.
     */
    private static String userToken;
    private Context mContext = null;
    /**
     * Taken once from BillingApi at construction. Every login request reads content and channel
     * ids from it, so it must be non-null by then.
     */
    private PurchaseInfo billingConfig = null;
    private int loginFailCount = 0;
    private int retryCount = 0;
    private PrefsStore prefs = null;
    private PrefsStore rememberPrefs = null;
    /**
     * Set by any successful login response; nothing in this class resets it to null.
     */
    private UserInfo userInfo = null;

    public AccountManager(Context context) {
        this.mContext = context;
        this.billingConfig = BillingApi.getInstance().getPurchaseInfo();
    }

    /**
     * Logs in when SMS can be sent and the device isn't roaming, or when BillingApi isn't ready
     * yet; the device-login switch then picks the path. In every other case the login is skipped.
     */
    public void autoLogin() {
        if ((SmsHelper.canSendSms(this.mContext) && !SdkUtils.isRoaming(this.mContext)) || !BillingApi.isReady()) {
            if (BillingApi.isDeviceLoginEnabled()) {
                loginWithDevice();
            } else {
                login();
            }
        } else {
            skipLogin();
        }
    }

    private void skipLogin() {
    }

    private void loginWithDevice() {
        loginDevice(new Callback() {
            @Override
            public void onSuccess(Object extend) {
                AccountManager.this.loginFailCount = 0;
                AccountManager.this.syncOrderState();
            }

            @Override
            public void onError(String error) {
                // Never reset on giving up, so after two failures a later call gets no retry until
                // a success resets the count.
                AccountManager.this.loginFailCount++;
                if (AccountManager.this.loginFailCount < MAX_TOKEN_FAILS) {
                    AccountManager.this.loginWithDevice();
                } else if (BillingApi.isReady()) {
                    AccountManager.this.skipLogin();
                }
            }
        });
    }

    /**
     * Login request with loginType "1", which carries no token or credentials. The response's
     * UserInfo is stored before the callback hears of it.
     */
    private void loginDevice(final Callback callback) {
        RequestParams params = new RequestParams();
        params.put("loginType", "1");
        params.put("gameId", "");
        params.put("contentId", this.billingConfig.getContentId());
        params.put("channelId", this.billingConfig.getChannelId());
        params.put("globalAuth", "true");
        params.put("gamePlayerAuth", "1");
        new ApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.billing.example/egsb/access/login";
            }

            @Override
            public void onSuccess(Object response) {
                // A response that isn't a LoginResponse, or a null callback, throws here. It is
                // then reported through onError, which drops it when there is no callback.
                try {
                    LoginResponse result = (LoginResponse) response;
                    AccountManager.this.userInfo = result.getUserInfo();
                    callback.onSuccess(AccountManager.this.userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(ResourceUtil.getString("gc_unexpected_response_format"));
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public String getPath() {
                return "";
            }

            @Override
            public String getMethod() {
                return "POST";
            }
        }.execute();
    }

    /**
     * Prefers a saved token for the current IMSI. Without one it sends the login SMS and polls for
     * the reply.
     */
    public void login() {
        if (hasStoredToken()) {
            loginWithStoredToken();
        } else {
            sendBillingSms(true);
        }
    }

    private void loginWithStoredToken() {
        loginWithToken(new Callback() {
            @Override
            public void onSuccess(Object extend) {
                AccountManager.this.syncOrderState();
            }

            // Unlike device login there is no retry here; a failed token login can only lead to
            // skipLogin.
            @Override
            public void onError(String error) {
                if (BillingApi.isReady()) {
                    AccountManager.this.skipLogin();
                }
            }
        });
    }

    /**
     * Same request as loginDevice but with loginType "2" and the static userToken, which
     * validateToken or the SMS poll must set first.
     */
    private void loginWithToken(final Callback callback) {
        RequestParams params = new RequestParams();
        params.put("loginType", "2");
        params.put("gameId", "");
        params.put("contentId", this.billingConfig.getContentId());
        params.put("channelId", this.billingConfig.getChannelId());
        params.put("userToken", userToken);
        params.put("globalAuth", "true");
        params.put("gamePlayerAuth", "1");
        new ApiRequest(params) {
            @Override
            public String getPath() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://api.billing.example/egsb/access/login";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    LoginResponse result = (LoginResponse) response;
                    AccountManager.this.userInfo = result.getUserInfo();
                    callback.onSuccess(AccountManager.this.userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(ResourceUtil.getString("gc_unexpected_response_format"));
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }.execute();
    }

    /**
     * Password login with loginType "3". On success it also saves the account when the remember
     * flag decrypts to "true".
     */
    public void loginWithAccount(final String account, String password, final Callback callback) {
        RequestParams params = new RequestParams();
        params.put("loginType", "3");
        params.put("gameId", "");
        params.put("contentId", this.billingConfig.getContentId());
        params.put("channelId", this.billingConfig.getChannelId());
        params.put("account", account);
        params.put("password", password);
        params.put("globalAuth", "true");
        params.put("gamePlayerAuth", "1");
        new ApiRequest(params) {
            @Override
            public String getPath() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://api.billing.example/egsb/access/login";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    try {
                        LoginResponse result = (LoginResponse) response;
                        AccountManager.this.userInfo = result.getUserInfo();
                        if ("true".equals(AccountManager.this.getRememberAccountFlag())) {
                            AccountManager.this.saveLastAccount(account);
                        }
                        callback.onSuccess(result.getUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(ResourceUtil.getString("gc_unexpected_response_format"));
                    }
                }
                // Runs even with no callback or after a parse failure, because it sits outside
                // both the null check and the catch.
                AccountManager.this.syncOrderState();
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                } else {
                    // Without a caller callback, the error goes to ApiRequest's own handling.
                    super.onError(error);
                }
            }
        }.execute();
    }

    /**
     * A true result has already decrypted the saved token into userToken as a side effect.
     */
    private boolean hasStoredToken() {
        if (SmsHelper.isMultiTokenEnabled()) {
            // The index only appears in the log; both calls read the same IMSI-keyed entries.
            return validateToken(0) || validateToken(1);
        }
        return validateToken(-1);
    }

    /**
     * Accepts a saved token only if both entries exist and the stored IMSI equals the current one,
     * so a changed SIM leaves the token unused.
     */
    private boolean validateToken(int index) {
        SdkUtils.log("GameSDK", "Validate token[" + index + "] saved in local file...");
        String imsi = SmsHelper.getImsi(this.mContext);
        String token_key = imsi + "_TOKEN";
        String imsi_key = imsi + "_IMSI";
        PrefsStore.PrefsReader reader = getPrefs().openReader();
        try {
            String encrypt_value = reader.getString(token_key, null);
            String saved_imsi = reader.getString(imsi_key, null);
            if (TextUtils.isEmpty(encrypt_value) || TextUtils.isEmpty(saved_imsi) || TextUtils.isEmpty(imsi) || !imsi.equals(saved_imsi)) {
                return false;
            }
            // Decoded, then decrypted into the shared userToken. If decryption throws, the
            // exception leaves this method, but the finally block still completes the reader.
            userToken = CryptoUtil.decrypt(CryptoUtil.decodeBase64(encrypt_value));
            return true;
        } finally {
            reader.complete();
        }
    }

    /**
     * Sends the login SMS. poll is true on the login path and false for the daily send; it changes
     * the prefix and decides whether pollSmsResult starts.
     */
    public void sendBillingSms(boolean poll) {
        if (SmsHelper.canSendSms(this.mContext) && !SdkUtils.isRoaming(this.mContext)) {
            String deviceId = BillingApi.getDeviceId(false);
            String imsi = Const.imsi;
            // Returns without doing anything when the device id, IMSI or purchase config is
            // missing, so no SMS goes out and no poll begins.
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(imsi) || BillingApi.getInstance() == null || BillingApi.getInstance().getPurchaseInfo() == null) {
                return;
            }
            // Clearing both means a following poll counts from zero and no earlier token can be
            // sent.
            this.retryCount = 0;
            userToken = null;
            StringBuilder smsBuilder = new StringBuilder();
            smsBuilder.append(poll ? "BUB@T|" : "BUB@|");
            // Kept in Const so the same four digits stay reachable outside this method after the
            // send.
            Const.randomCode = randomDigits(4);
            String tag = "" + BillingApi.getSessionTag();
            // Nine fields are joined by '@' in this order. Brand is cut to 10 characters and model
            // to 12, and tag is the session tag as a string.
            String smsCode = SdkUtils.format("{0}@{1}@{2}@{3}@{4}@{5}@{6}@{7}@{8}", new String[]{imsi, Const.randomCode, deviceId, String.valueOf(Build.VERSION.SDK_INT), BillingApi.getInstance().getPurchaseInfo().getChannelId(), BillingApi.getInstance().getPurchaseInfo().getContentId(), SdkUtils.truncate(Build.BRAND, 10), SdkUtils.truncate(Build.MODEL, 12), tag});
            SdkUtils.log("GameSDK", "Start send message raw:" + smsCode);
            smsBuilder.append(MessageCodec.encodeMessage(smsCode));
            SdkUtils.log("GameSDK", "Start send message:" + smsBuilder.toString());
            try {
                SmsSender.sendSms(this.mContext, "10600000", smsBuilder.toString(), null, 20000);
                // Recorded only after sendSms returns. A SecurityException skips both this and the
                // poll, so checkDailySms will try again.
                BillingApi.putSetting("LAST_TIME", todayDateKey(true));
                if (poll) {
                    pollSmsResult();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one non-polling SMS per calendar day by comparing the saved LAST_TIME key with today's
     * key.
     */
    public void checkDailySms() {
        String last_sms_time = BillingApi.getSetting("LAST_TIME");
        if (TextUtils.isEmpty(last_sms_time) || !last_sms_time.equals(todayDateKey(true))) {
            sendBillingSms(false);
        }
    }

    /**
     * Builds "year-month-day-push" with unpadded month and day. Calendar.MONTH is zero-based,
     * hence the +1, so the seventh of March gives "<year>-3-7-true". Every caller here passes
     * true.
     */
    private static String todayDateKey(boolean push) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(day);
        sb.append("-");
        sb.append(push);
        return sb.toString();
    }

    // Waits for the token issued in reply to the login SMS; gives up after three failed attempts.
    private void pollSmsResult() {
        UserToken.requestUserToken(new UserToken.TokenCallback() {
            @Override
            public void onToken(final UserToken token) {
                // Reset on any reply, even one with an empty token; that case ends polling without
                // logging in.
                AccountManager.this.retryCount = 0;
                if (!TextUtils.isEmpty(token.getToken())) {
                    // The account is set so that saveToken's non-empty check passes. The token is
                    // then saved under Const.imsi and sent by loginWithStoredToken.
                    token.setAccount(Const.imsi);
                    AccountManager.userToken = token.getToken();
                    AccountManager.this.saveToken(token);
                    AccountManager.this.loginWithStoredToken();
                }
            }

            @Override
            public void onError(String error) {
                AccountManager.this.retryCount++;
                // Counts 1 and 2 schedule another poll and 3 stops; skipLogin runs only when
                // BillingApi is ready.
                if (AccountManager.this.retryCount == MAX_RETRY) {
                    if (BillingApi.isReady()) {
                        AccountManager.this.skipLogin();
                        return;
                    }
                    return;
                }
                // new Handler() binds to the Looper of the thread running this callback, so that
                // thread must have one; the retry then runs on it after RETRY_DELAY_MS.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.this.pollSmsResult();
                    }
                }, RETRY_DELAY_MS);
            }
        });
    }

    /**
     * Writes the encrypted token and the IMSI under keys built from Const.imsi. validateToken
     * reads them using SmsHelper.getImsi, so both must give the same IMSI for the token to be
     * found. Any exception, such as from encryption, is swallowed and nothing is committed.
     */
    private void saveToken(UserToken token) {
        if (token != null) {
            try {
                if (!TextUtils.isEmpty(token.getToken()) && !TextUtils.isEmpty(token.getAccount())) {
                    PrefsStore.PrefsEditor editorCommon = getPrefs().openEditor();
                    String token_key = Const.imsi + "_TOKEN";
                    String imsi_key = Const.imsi + "_IMSI";
                    String encrypt_value = CryptoUtil.encrypt(token.getToken().getBytes("UTF-8"));
                    editorCommon.putString(token_key, encrypt_value);
                    editorCommon.putString(imsi_key, Const.imsi);
                    editorCommon.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each character is an independent digit from 0 to 9, so leading zeros are kept; num 4 gives a
     * string such as "0427".
     */
    protected String randomDigits(int num) {
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb.append(String.valueOf(r.nextInt(10)));
        }
        return sb.toString();
    }

    /**
     * Returns null when nothing is stored; a stored value is decoded and decrypted the same way as
     * the token.
     */
    public String getLastAccount() {
        PrefsStore.PrefsReader reader = getPrefs().openReader();
        try {
            String encoded_name = reader.getString("last_logged_in_account", null);
            if (encoded_name != null) {
                return CryptoUtil.decrypt(CryptoUtil.decodeBase64(encoded_name));
            }
            return null;
        } finally {
            reader.complete();
        }
    }

    public String getRememberAccountFlag() {
        PrefsStore.PrefsReader reader = getRememberPrefs().openReader();
        try {
            String encoded_name = reader.getString("is_remember_account", null);
            if (encoded_name != null) {
                return CryptoUtil.decrypt(CryptoUtil.decodeBase64(encoded_name));
            }
            return null;
        } finally {
            reader.complete();
        }
    }

    /**
     * The editor is opened before the old value is read. A different, non-empty previous account
     * is removed through a separate editor, then the new one is written. A null account makes
     * getBytes throw inside writeLastAccount; that exception is swallowed and the commit still
     * runs.
     */
    public void saveLastAccount(String account) {
        PrefsStore.PrefsEditor editor = getPrefs().openEditor();
        String lastAccount = getLastAccount();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(lastAccount) && !lastAccount.equals(account)) {
            clearLastAccount();
        }
        try {
            writeLastAccount(editor, account);
        } finally {
            editor.commit();
        }
    }

    private void writeLastAccount(PrefsStore.PrefsEditor editor, String account) {
        try {
            editor.putString("last_logged_in_account", CryptoUtil.encrypt(account.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null remember value throws at getBytes and is logged, and the commit still runs with
     * nothing written. loginWithAccount only compares this flag against "true".
     */
    public void saveRememberAccount(String remember) {
        PrefsStore.PrefsEditor editor = getRememberPrefs().openEditor();
        try {
            String rememberAccount = getRememberAccountFlag();
            if (!TextUtils.isEmpty(remember) && !TextUtils.isEmpty(rememberAccount) && !rememberAccount.equals(remember)) {
                clearRememberAccount();
            }
            editor.putString("is_remember_account", CryptoUtil.encrypt(remember.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
    }

    public void clearLastAccount() {
        PrefsStore.PrefsEditor editor = getPrefs().openEditor();
        try {
            editor.remove("last_logged_in_account");
        } finally {
            editor.commit();
        }
    }

    public void clearRememberAccount() {
        PrefsStore.PrefsEditor editor = getRememberPrefs().openEditor();
        try {
            editor.remove("is_remember_account");
        } finally {
            editor.commit();
        }
    }

    /**
     * Passes the saved user id to setOrderState when BillingApi reports an order and a user state
     * exists; otherwise it passes an empty string.
     */
    private void syncOrderState() {
        UserState oldState;
        if (BillingApi.isOrdered() && (oldState = BillingApi.getUserState()) != null) {
            BillingApi.getInstance().setOrderState(oldState.getUserId());
        } else {
            BillingApi.getInstance().setOrderState("");
        }
    }

    /**
     * Created lazily from the constructor's context and then reused; getRememberPrefs builds its
     * own instance the same way.
     */
    public PrefsStore getPrefs() {
        if (this.prefs == null) {
            this.prefs = new PrefsStore(this.mContext);
        }
        return this.prefs;
    }

    public PrefsStore getRememberPrefs() {
        if (this.rememberPrefs == null) {
            this.rememberPrefs = new PrefsStore(this.mContext);
        }
        return this.rememberPrefs;
    }

    public UserInfo getLoginResult() {
        return this.userInfo;
    }

    /**
     * False when the login response carried no UserInfo, since the stored value is then null.
     */
    public boolean isLoggedIn() {
        return getLoginResult() != null;
    }
}

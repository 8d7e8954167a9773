/*
 * Purchase configuration loaded under the "resource" definition, holding purchase URLs, SMS
 * settings and the cp, content and channel ids, plus the network calls that use them.
 * submitSmsCode sends a verification code to a caller-given path and reports the result through a
 * PurchaseCallback or a toast. requestChargingCode asks the server for a charging code and caches
 * it in BillingApi under the key from buildCacheKey. AccountManager also reads the content and
 * channel ids for every login request.
 */
package cn.cmgame.billing.model;

import android.text.TextUtils;

import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.ChargeCodeResponse;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

public class PurchaseInfo extends BaseConfig {
    private String buyUrl;
    private String buySms;
    private String smsCode;
    private String smsCheckString;
    /**
     * contentId and channelId go into both charging and login requests; cpId goes only into
     * charging requests and cache keys.
     */
    private String contentId;
    private String channelId;
    private String cpId;

    /**
     * Has only a success method; failures reach it through the inherited onError.
     */
    public static abstract class PurchaseCallback extends BaseCallback {
        public abstract void onSuccess();
    }

    public static abstract class ErrorCallback extends BaseCallback {
        public abstract void onFailure(String error);
    }

    /**
     * Maps the hyphenated config keys to fields, writing them directly; for example, usr-tb-cid
     * fills contentId and usr-buy-smscode fills smsCode.
     */
    public static ConfigDefinition buildDefinition() {
        final ConfigDefinition def = new ConfigDefinition(PurchaseInfo.class, "resource") {
            @Override
            public BaseConfig createInstance() {
                return new PurchaseInfo();
            }
        };
        def.getFieldMap().put("usr-buy-url", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).buyUrl = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).buyUrl;
            }
        });
        def.getFieldMap().put("usr-buy-sms", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).buySms = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).buySms;
            }
        });
        def.getFieldMap().put("sms-check-string", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).smsCheckString = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).smsCheckString;
            }
        });
        def.getFieldMap().put("usr-buy-smscode", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).smsCode = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).smsCode;
            }
        });
        def.getFieldMap().put("usr-tb-cid", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).contentId = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).contentId;
            }
        });
        def.getFieldMap().put("usr-tb-chid", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).channelId = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).channelId;
            }
        });
        def.getFieldMap().put("usr-tb-cpid", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((PurchaseInfo) instance).cpId = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((PurchaseInfo) instance).cpId;
            }
        });
        return def;
    }

    /**
     * Each non-empty argument becomes one request field: verifyCode goes out as Pi, captcha as
     * uAccount and captchaSessionId as VERICODE. url is returned as the request path. The outcome
     * goes to callback or, when there is no callback, to a toast.
     */
    public static void submitSmsCode(String url, String verifyCode, String captcha, String captchaSessionId, final PurchaseCallback callback) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("Pi", verifyCode);
        }
        if (!TextUtils.isEmpty(captcha)) {
            params.put("uAccount", captcha);
        }
        if (!TextUtils.isEmpty(captchaSessionId)) {
            params.put("VERICODE", captchaSessionId);
        }
        // isP and dID are left out only when a captcha is given without a session id; with no
        // captcha, or with both, they are added.
        if (TextUtils.isEmpty(captcha) || (!TextUtils.isEmpty(captcha) && !TextUtils.isEmpty(captchaSessionId))) {
            params.put("isP", "0");
            params.put("dID", BillingApi.getDeviceId(false));
        }
        new ApiRequest(params) {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String getPath() {
                return url;
            }

            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess();
                } else {
                    SdkUtils.showToast(BillingApi.getContext(), ResourceUtil.getString("gc_billing_ok"));
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    // The server's error text is dropped; the caller always gets the fixed failure
                    // string.
                    callback.onError(ResourceUtil.getString("gc_billing_fail"));
                } else {
                    SdkUtils.showToast(BillingApi.getContext(), ResourceUtil.getString("gc_billing_fail"));
                }
            }
        }.execute();
    }

    /**
     * Sends type "1" when the argument is empty or null, and type "2" with the argument sent as
     * pi. A ChargeCodeResponse result is saved through BillingApi.saveChargeCode; failures are
     * only logged.
     */
    public void requestChargingCode(final String usr_pay_at_back_receive_user_data) {
        RequestParams params = new RequestParams();
        boolean no_pi = TextUtils.isEmpty(usr_pay_at_back_receive_user_data);
        params.put("type", no_pi ? "1" : "2");
        params.put("dId", BillingApi.getDeviceId(false));
        params.put("cpId", this.cpId);
        params.put("contentId", this.contentId);
        params.put("channelId", this.channelId);
        if (!no_pi) {
            params.put("pi", usr_pay_at_back_receive_user_data);
        }
        new ApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.billing.example/egsb/SMSCharging/sendChargingCode";
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String getPath() {
                return "";
            }

            @Override
            public void onSuccess(Object response) {
                // Any other response type is ignored, so nothing is cached.
                if (response != null && (response instanceof ChargeCodeResponse)) {
                    // Keyed by the same raw argument, so a later lookup must build the key from
                    // the identical value.
                    BillingApi.saveChargeCode(PurchaseInfo.this.buildCacheKey(usr_pay_at_back_receive_user_data), ((ChargeCodeResponse) response).getChargingCode());
                }
            }

            @Override
            public void onError(String error) {
                SdkUtils.logMessage("GameBilling", error, true);
            }
        }.execute();
    }

    /**
     * Joins cpId, contentId, channelId and the argument with underscores, printing null as "null".
     * Ids A, B and C with a null argument give "A_B_C_null", while an empty string gives "A_B_C_",
     * even though both send type "1".
     */
    public String buildCacheKey(String usr_pay_at_back_receive_user_data) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.cpId).append("_").append(this.contentId).append("_").append(this.channelId).append("_").append(usr_pay_at_back_receive_user_data);
        return sb.toString();
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getBuyUrl() {
        return this.buyUrl;
    }

    public void setBuySms(String buySms) {
        this.buySms = buySms;
    }

    public String getBuySms() {
        return this.buySms;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setSmsCheckString(String smsCheckString) {
        this.smsCheckString = smsCheckString;
    }

    public String getSmsCheckString() {
        return this.smsCheckString;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpId() {
        return this.cpId;
    }
}

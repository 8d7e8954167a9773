/*
 * Carries a user's account data and offers password login plus local input checks. validateAccount
 * only inspects input and shows a toast on the first problem. loginWithPassword does no checks
 * itself: it builds request parameters and sends a GET through an ApiRequest subclass. On success
 * it casts the result to LoginResponse and hands the nested UserInfo to LoginCallback.onLogin.
 * That nested object is described by buildSchema, which maps keys such as "uid" and "ub" to the
 * fields. The session id is outside the schema and changes only through its setter.
 */
package cn.cmgame.billing.model;

import android.content.Context;
import android.text.TextUtils;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.LoginResponse;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

public class UserInfo extends BaseConfig {

    //用户账户中的余额
    private String userBalance;
    //用户登录类型
    private String loginType;
    //用户标识
    private String userId;
    //用户名称
    private String userName;
    //用户游戏角色
    private String gamePlayer;

    /**
     * Not registered in buildSchema, so a bound instance keeps null here until setSessionId is
     * called.
     */
    private String sessionId;

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGamePlayer() {
        return gamePlayer;
    }

    public void setGamePlayer(String gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(UserInfo.class, "userinfo") {
            @Override
            public BaseConfig createInstance() {
                return new UserInfo();
            }
        };

        // The keys uid and ub map to userId and userBalance. The other keys are lowercase forms of
        // the field names.
        cs.getFieldMap().put("uid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserInfo) config).userId = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserInfo) config).userId;
            }
        });

        cs.getFieldMap().put("ub", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserInfo) config).userBalance = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserInfo) config).userBalance;
            }
        });

        cs.getFieldMap().put("logintype", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserInfo) config).loginType = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserInfo) config).loginType;
            }
        });

        cs.getFieldMap().put("name", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserInfo) config).userName = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserInfo) config).userName;
            }
        });

        cs.getFieldMap().put("gameplayer", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserInfo) config).gamePlayer = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserInfo) config).gamePlayer;
            }
        });
        return cs;
    }

    /**
     * Success hook for loginWithPassword. Failures reach the callback through the onError it
     * inherits from BaseCallback, which the request's onError calls.
     */
    public abstract static class LoginCallback extends BaseCallback {
        public abstract void onLogin(UserInfo user);
    }

    /**
     * 使用账号和密码登录，获取用户信息
     *
     * @param cb 用户信息回调
     */
    public static void loginWithPassword(String account, String password,PurchaseInfo purchaseInfo,
                                         final LoginCallback cb) {

        // purchaseInfo must be non-null, or getContentId throws NullPointerException before any
        // request is built.
        final RequestParams params = new RequestParams();
        // The login type and the empty game id are fixed for this password path and are not taken
        // from the caller.
        params.put("loginType", "3");
        params.put("gameId", "");
        params.put("contentId", purchaseInfo.getContentId());
        params.put("channelId", purchaseInfo.getChannelId());
        params.put("account",account);
        params.put("password",password);

        // The anonymous subclass supplies the method, the address and an empty signature. execute
        // starts the request, and the outcome is delivered through onSuccess or onError.
        new ApiRequest(params) {
            @Override
            public String getSignature() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://billing.example/egsb/access/login";
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public void onSuccess(Object resp) {
                // With no callback, a successful response is ignored.
                if (cb != null) {
                    try {
                        // A response of another type fails this cast. Any exception thrown inside
                        // cb.onLogin is also caught here. Both are reported as an unexpected
                        // format.
                        LoginResponse response = (LoginResponse) resp;
                        cb.onLogin(response.getUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Calls this subclass's onError, so with a callback present the message
                        // goes to cb.onError rather than to the base class.
                        onError(ResourceUtil.getString("gc_unexpected_response_format"));
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Exactly one handler sees the error: the callback if there is one, otherwise the
                // ApiRequest default.
                if (cb != null) {
                    cb.onError(message);
                    return;
                }
                super.onError(message);
            }
        }.execute();
    }

    /**
     * Checks the rules in order and stops at the first failure, showing one toast for it. Example:
     * account "bob" with password "a b" passes the empty and account checks, then fails the
     * password check on the space, so the password toast appears and false is returned. Only
     * space, newline and carriage return are rejected; tabs and other whitespace pass.
     */
    public static boolean validateAccount(Context context,String account, String password) {
        // 校验输入
        boolean isValid = true;
        // TextUtils.isEmpty treats null and zero-length text alike. This branch therefore also
        // keeps null away from the indexOf calls below.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            SdkUtils.showToast(context, ResourceUtil.getString("gc_alipay_login_account_or_password_null"));
            isValid = false;
        } else if (account.indexOf(' ') > -1 || account.indexOf('\n') > -1 || account.indexOf('\r') > -1) {
            SdkUtils.showToast(context, ResourceUtil.getString("gc_alipay_login_need_avail_account"));
            isValid = false;
        } else if (password.indexOf(' ') > -1 || password.indexOf('\n') > -1 || password.indexOf('\r') > -1) {
            SdkUtils.showToast(context, ResourceUtil.getString("gc_alipay_login_need_avail_password"));
            isValid = false;
        }
        return isValid;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId ;
    }

    public String getSessionId(){
        return this.sessionId ;
    }
}

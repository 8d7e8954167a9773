/*
 * Fetches a user token and wraps it for callers. requestUserToken sends a GET carrying two values
 * from Const. On success it copies the token string from UserTokenResponse into a new UserToken
 * and passes that to TokenCallback.onToken. buildSchema binds only the "token" key, through the
 * setter and getter, so account is never filled by binding.
 */
package cn.cmgame.billing.model;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.UserTokenResponse;
import cn.cmgame.billing.util.Const;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.util.ResourceUtil;

public class UserToken extends BaseConfig {

    private String account;
    private String token;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return this.account;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public abstract static class TokenCallback extends BaseCallback {
        /**
         * 回调接口，返回用户令牌
         */
        public abstract void onToken(UserToken userToken);
    }

    public static void requestUserToken(final TokenCallback callback) {
        final RequestParams params = new RequestParams();
        // Both values are read from Const when the parameters are built, so whatever Const holds
        // at this moment is what gets sent.
        params.put("Random-Code", Const.randomCode);
        params.put("Encrypt-IMSI", Const.encryptImsi);
        new ApiRequest(params) {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String getSignature() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://billing.example/egsb/authentication/getUserToken";
            }

            @Override
            public void onSuccess(Object resp) {
                if (callback != null) {
                    try {
                        UserTokenResponse response = (UserTokenResponse) resp;
                        // Only the token is copied; account stays null on the object the callback
                        // receives.
                        UserToken userToken = new UserToken();
                        userToken.setToken(response.getUserToken());
                        callback.onToken(userToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Goes through the overridden onError below, so a bad response reaches
                        // both the base handler and the callback.
                        onError(ResourceUtil.getString("gc_unexpected_response_format"));
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Unlike the login request, the base handler always runs first and the callback is
                // then notified as well.
                super.onError(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        }.execute();
    }

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(UserToken.class, "usertoken") {
            @Override
            public BaseConfig createInstance() {
                return new UserToken();
            }
        };

        // Account has no key, so it can be set only through setAccount.
        cs.getFieldMap().put("token", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserToken) config).setToken(value);
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserToken) config).getToken();
            }
        });


        return cs;
    }
}

/*
 * Holds a user token and its expiry time, both kept as strings, and describes them for the binding
 * layer. createSchema registers the type under "usertokenresponse", supplies a factory for new
 * instances, and maps "usertoken" and "tokenexpiredtime" to bindings that assign the private
 * fields directly, the same fields the public accessors use.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class UserTokenResponse extends BaseResponse {
    private String userToken;
    private String tokenExpiredTime;

    public String getUserToken() {
        return this.userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * The expiry time is kept as the raw string received; nothing here parses or checks it, so
     * callers must interpret its format themselves.
     */
    public String getTokenExpiredTime() {
        return this.tokenExpiredTime;
    }

    public void setTokenExpiredTime(String tokenExpiredTime) {
        this.tokenExpiredTime = tokenExpiredTime;
    }

    public static ConfigDefinition createSchema() {
        ConfigDefinition schema = new ConfigDefinition(UserTokenResponse.class, "usertokenresponse") {
            @Override
            public BaseConfig createInstance() {
                return new UserTokenResponse();
            }
        };
        schema.getFieldMap().put("usertoken", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserTokenResponse) config).userToken = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserTokenResponse) config).userToken;
            }
        });
        schema.getFieldMap().put("tokenexpiredtime", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UserTokenResponse) config).tokenExpiredTime = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UserTokenResponse) config).tokenExpiredTime;
            }
        });
        return schema;
    }

}

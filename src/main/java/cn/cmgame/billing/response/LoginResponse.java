/*
 * Response for the password login. It carries a nested UserInfo and a game id. buildSchema binds
 * "gameid" as a string and "userinfo" as an object declared with UserInfo.class.
 * UserInfo.loginWithPassword casts its success value to this class and passes getUserInfo on to
 * the login callback.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.UserInfo;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.ObjectFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    private UserInfo userInfo;
    /**
     * Has no public accessor; it is reachable only through the "gameid" binding.
     */
    private String gameId;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(LoginResponse.class, "loginresponse") {
            @Override
            public BaseConfig createInstance() {
                return new LoginResponse();
            }
        };

        cs.getFieldMap().put("gameid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((LoginResponse) config).gameId = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((LoginResponse) config).gameId;
            }
        });
        // setObject casts the value to UserInfo, so an object of another BaseConfig type throws
        // ClassCastException. A null value is stored as null, and getUserInfo then gives null to
        // onLogin.
        cs.getFieldMap().put("userinfo", new ObjectFieldBinding(UserInfo.class) {
            @Override
            public void setObject(BaseConfig config, BaseConfig value) {
                ((LoginResponse) config).userInfo = (UserInfo) value;
            }

            @Override
            public BaseConfig getObject(BaseConfig config) {
                return ((LoginResponse) config).userInfo;
            }
        });
        return cs;
    }
}

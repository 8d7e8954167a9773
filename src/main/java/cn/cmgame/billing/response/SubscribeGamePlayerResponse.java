/*
 * Declares a response type that adds no fields to BaseResponse; createSchema registers it under
 * "subscribegameplayerresponse" with an empty field map and a factory that returns a new instance.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class SubscribeGamePlayerResponse extends BaseResponse {
    public static ConfigDefinition createSchema() {
        return new ConfigDefinition(SubscribeGamePlayerResponse.class, "subscribegameplayerresponse") {
            @Override
            public BaseConfig createInstance() {
                return new SubscribeGamePlayerResponse();
            }
        };
    }
}

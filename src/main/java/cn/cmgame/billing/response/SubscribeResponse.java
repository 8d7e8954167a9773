/*
 * Declares a response type with no fields beyond BaseResponse; createSchema registers it under
 * "subscriberesponse" with no field bindings and a factory that returns a fresh instance.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class SubscribeResponse extends BaseResponse {
    public static ConfigDefinition createSchema() {
            return new ConfigDefinition(SubscribeResponse.class, "subscriberesponse") {
                @Override
                public BaseConfig createInstance() {
                    return new SubscribeResponse();
                }
            };
    }


}

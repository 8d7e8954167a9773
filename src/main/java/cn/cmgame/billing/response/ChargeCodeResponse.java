/*
 * Response type holding one charging code. buildSchema registers it as "chargecoderesponse", with
 * a factory for empty instances and a single string binding for the key "chargingcode".
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class ChargeCodeResponse extends BaseResponse {

    private String chargingCode;

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(ChargeCodeResponse.class, "chargecoderesponse") {
            @Override
            public BaseConfig createInstance() {
                return new ChargeCodeResponse();
            }
        };

        // The binding goes through the public accessors, so any logic later added to
        // setChargingCode also runs for bound values.
        cs.getFieldMap().put("chargingcode", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((ChargeCodeResponse) config).setChargingCode(value);
            }

            @Override
            public String getString(BaseConfig config) {
                return ((ChargeCodeResponse) config).getChargingCode();
            }
        });


        return cs;
    }

    public String getChargingCode() {
        return chargingCode;
    }

    public void setChargingCode(String chargingCode) {
        this.chargingCode = chargingCode;
    }
}

/*
 * Response wrapping a list of consumer codes. buildSchema names the definition "consumercodelist"
 * and binds a list under the same key, declaring ConsumerCodeInfo as the element type. The list
 * stored by the binding is the one returned by getConsumerCodes.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

import java.util.List;

public class ConsumerCodeListResponse extends BaseResponse {

    /**
     * Package-private, so classes in this package can reach it without the getter. It stays null
     * until bound or set.
     */
    List<ConsumerCodeInfo> consumerCodes;

    public List<ConsumerCodeInfo> getConsumerCodes() {
        return consumerCodes;
    }

    public void setConsumerCodes(List<ConsumerCodeInfo> consumerCodes) {
        this.consumerCodes = consumerCodes;
    }

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(ConsumerCodeListResponse.class, "consumercodelist") {
            @Override
            public BaseConfig createInstance() {
                return new ConsumerCodeListResponse();
            }
        };

        // setList stores the list it is given through an unchecked cast, so element types are not
        // verified when stored. A wrong element surfaces only when it is read as ConsumerCodeInfo.
        cs.getFieldMap().put("consumercodelist", new ListFieldBinding(ConsumerCodeInfo.class) {
            @Override
            public void setList(BaseConfig config, List<?> value) {
                ((ConsumerCodeListResponse) config).consumerCodes = (List<ConsumerCodeInfo>) value;
            }

            @Override
            public List<? extends BaseConfig> getList(BaseConfig config) {
                return ((ConsumerCodeListResponse) config).consumerCodes;
            }
        });
        return cs;
    }
}

/*
 * Response wrapping a list of messages. buildSchema registers it as "messageresponse" and binds
 * one list, declared with MessageInfo elements, through the public setter and getter.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.MessageInfo;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

import java.util.List;

public class MessageResponse extends BaseResponse {
    private List<MessageInfo> messages;

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(MessageResponse.class, "messageresponse") {
            @Override
            public BaseConfig createInstance() {
                return new MessageResponse();
            }
        };

        // The key "pushmessages" differs from the field name messages. Only this binding links
        // them. The setter stores the list through an unchecked cast, so element types are not
        // verified here.
        cs.getFieldMap().put("pushmessages", new ListFieldBinding(MessageInfo.class) {
            @Override
            public void setList(BaseConfig config, List<?> value) {
                ((MessageResponse) config).setMessages((List<MessageInfo>) value);
            }

            @Override
            public List<? extends BaseConfig> getList(BaseConfig config) {
                return ((MessageResponse) config).getMessages();
            }
        });
        return cs;
    }

    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
    }


    public List<MessageInfo> getMessages() {
        return messages;
    }
}

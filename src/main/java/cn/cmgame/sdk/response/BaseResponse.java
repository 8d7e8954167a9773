/*
 * Holds the status code and message that every parsed server answer carries, and registers them in
 * a ConfigDefinition's field map so the parser can fill them by element name. Subclasses call
 * bindStatus while building their schema, and isSuccess then reads the stored status.
 */
package cn.cmgame.sdk.response;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.IntFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

/**
 * Base of every server answer: the answer's &lt;status&gt; (0 is success) and &lt;message&gt;.
 */
public class BaseResponse extends BaseConfig {
    /**
     * Stays 0 until the parser sets it, so an answer with no status element counts as success.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    /** Adds the status and message elements to the schema of a response class. */
    public static void bindStatus(ConfigDefinition def) {
        // Each binding casts the config to BaseResponse, so a definition that uses these bindings
        // must build only BaseResponse or its subclasses, or the cast throws ClassCastException.
        def.getFieldMap().put("status", new IntFieldBinding() {
            @Override
            public void setInt(BaseConfig config, int value) {
                ((BaseResponse) config).status = value;
            }

            @Override
            public int getInt(BaseConfig config) {
                return ((BaseResponse) config).status;
            }
        });
        def.getFieldMap().put("message", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((BaseResponse) config).message = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((BaseResponse) config).message;
            }
        });
    }
}

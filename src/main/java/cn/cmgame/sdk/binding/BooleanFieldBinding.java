/*
 * Converts element text into a boolean for setBoolean, and turns getBoolean back into "true" or
 * "false" for getString.
 */
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.config.BaseConfig;

/**
 * Binds a child element's text ("true" or "1" for true) to a boolean field.
 */
public abstract class BooleanFieldBinding extends FieldBinding {
    public abstract void setBoolean(BaseConfig config, boolean value);

    public abstract boolean getBoolean(BaseConfig config);

    @Override
    public void setString(BaseConfig config, String value) {
        // Trimmed first, so " 1 " is true; any other text, such as "yes" or "0", is false.
        String text = value.trim();
        setBoolean(config, "1".equals(text) || "true".equalsIgnoreCase(text));
    }

    @Override
    public String getString(BaseConfig config) {
        return String.valueOf(getBoolean(config));
    }
}

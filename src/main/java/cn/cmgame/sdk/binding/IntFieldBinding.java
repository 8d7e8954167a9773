/*
 * Parses trimmed element text as a decimal int. Text that isn't one, such as "" or "1.5", throws
 * NumberFormatException out of the parser.
 */
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.config.BaseConfig;

/**
 * Binds a child element's text to an int field.
 */
public abstract class IntFieldBinding extends FieldBinding {
    public abstract void setInt(BaseConfig config, int value);

    public abstract int getInt(BaseConfig config);

    @Override
    public void setString(BaseConfig config, String value) {
        setInt(config, Integer.parseInt(value.trim()));
    }

    @Override
    public String getString(BaseConfig config) {
        return String.valueOf(getInt(config));
    }
}

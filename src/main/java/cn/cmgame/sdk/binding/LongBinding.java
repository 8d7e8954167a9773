/*
 * Works like IntFieldBinding but through Long.parseLong, so trimmed text beyond the int range,
 * such as "3000000000", still parses.
 */
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.config.BaseConfig;

/**
 * Binds a child element's text to a long field.
 */
public abstract class LongBinding extends FieldBinding {
    public abstract void set(BaseConfig config, long value);

    public abstract long get(BaseConfig config);

    @Override
    public void setString(BaseConfig config, String value) {
        set(config, Long.parseLong(value.trim()));
    }

    @Override
    public String getString(BaseConfig config) {
        return String.valueOf(get(config));
    }
}

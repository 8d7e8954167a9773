/*
 * Base of the text bindings; ConfigParser passes each matching element's text to setString.
 */
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.config.BaseConfig;

/**
 * Binds a child element's text to a field of a config.
 */
public abstract class FieldBinding {
    public abstract void setString(BaseConfig config, String value);

    public abstract String getString(BaseConfig config);
}

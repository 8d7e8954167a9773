/*
 * ConfigParser reads every matching child of the element but gives setObject only the first, or
 * null when no child matches.
 */
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.config.BaseConfig;

/**
 * Binds a child element that holds one element of another config class's tag.
 */
public abstract class ObjectFieldBinding {
    private final Class<? extends BaseConfig> type;

    public ObjectFieldBinding(Class<? extends BaseConfig> type) {
        this.type = type;
    }

    public Class<? extends BaseConfig> getType() {
        return type;
    }

    public abstract void setObject(BaseConfig config, BaseConfig value);

    public abstract BaseConfig getObject(BaseConfig config);
}

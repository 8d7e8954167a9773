/*
 * Not a FieldBinding. ConfigParser checks for it separately, looks up the definition of type, and
 * hands setList every child whose tag matches, skipping the rest.
 */
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.config.BaseConfig;

import java.util.List;

/**
 * Binds a child element that holds a list of elements of another config class's tag.
 */
public abstract class ListFieldBinding {
    private final Class<? extends BaseConfig> type;

    public ListFieldBinding(Class<? extends BaseConfig> type) {
        this.type = type;
    }

    public Class<? extends BaseConfig> getType() {
        return type;
    }

    public abstract void setList(BaseConfig config, List<?> value);

    public abstract List<? extends BaseConfig> getList(BaseConfig config);
}

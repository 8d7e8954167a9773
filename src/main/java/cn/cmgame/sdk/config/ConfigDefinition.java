/*
 * Holds one class's schema, which ConfigParser registers both by tag and by class. Subclasses
 * supply createInstance and fill the field map after construction.
 */
package cn.cmgame.sdk.config;

import cn.cmgame.sdk.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The XML schema of one config class: its element tag, how to create it, and the binding of each
 * child element (FieldBinding and its typed kinds, ObjectFieldBinding, ListFieldBinding).
 */
public abstract class ConfigDefinition {
    private final Class<? extends BaseConfig> type;
    private final String tag;
    /**
     * Keyed by child tag. The values are FieldBinding, ObjectFieldBinding or ListFieldBinding; the
     * parser skips elements with anything else.
     */
    private final Map<String, Object> fieldMap = new HashMap<String, Object>();

    public ConfigDefinition(Class<? extends BaseConfig> type, String tag) {
        this.type = type;
        this.tag = tag;
        // Response types get their status bindings from BaseResponse as soon as the definition is
        // built.
        if (BaseResponse.class.isAssignableFrom(type)) {
            BaseResponse.bindStatus(this);
        }
    }

    public abstract BaseConfig createInstance();

    public Map<String, Object> getFieldMap() {
        return fieldMap;
    }

    public Class<? extends BaseConfig> getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}

/*
 * Config record for the "configextend" definition, holding two optional strings. buildDefinition
 * maps the lower-case keys specialchannel and cmccphonefilter to bindings that get and set them,
 * so a generic loader can fill instances by key.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

public class ConfigExtend extends BaseConfig {
    private String cmccPhoneFilter;
    private String specialChannel;

    /**
     * Each call builds a fresh definition. The bindings go through the public accessors and cast
     * the instance, so they only work on ConfigExtend objects.
     */
    public static ConfigDefinition buildDefinition() {
        ConfigDefinition def = new ConfigDefinition(ConfigExtend.class, "configextend") {
            @Override
            public BaseConfig createInstance() {
                return new ConfigExtend();
            }
        };
        def.getFieldMap().put("specialchannel", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((ConfigExtend) instance).setSpecialChannel(value);
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((ConfigExtend) instance).getSpecialChannel();
            }
        });
        def.getFieldMap().put("cmccphonefilter", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((ConfigExtend) instance).setCmccPhoneFilter(value);
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((ConfigExtend) instance).getCmccPhoneFilter();
            }
        });
        return def;
    }

    public String getSpecialChannel() {
        return this.specialChannel;
    }

    public void setSpecialChannel(String specialChannel) {
        this.specialChannel = specialChannel;
    }

    public String getCmccPhoneFilter() {
        return this.cmccPhoneFilter;
    }

    public void setCmccPhoneFilter(String cmccPhoneFilter) {
        this.cmccPhoneFilter = cmccPhoneFilter;
    }
}

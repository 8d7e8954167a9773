/*
 * Config record under "discountinfo" holding a discount's id, type, period and rate as raw
 * strings. buildDefinition maps the keys discountid, discounttype, discountperiod and discountrate
 * to bindings that read and write those fields directly, bypassing the setters, so a generic
 * loader can fill an instance by key. Nothing here parses or checks the values.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

public class DiscountInfo extends BaseConfig {
    /**
     * All four fields stay null until a binding or a setter fills them.
     */
    private String discountId;
    private String discountPeriod;
    /**
     * Kept as text, so any numeric use must parse it first.
     */
    private String discountRate;
    private String discountType;

    /**
     * Builds a new definition on every call. Each binding casts the instance to DiscountInfo, so
     * applying a binding to another config type throws ClassCastException.
     */
    public static ConfigDefinition buildDefinition() {
        final ConfigDefinition def = new ConfigDefinition(DiscountInfo.class, "discountinfo") {
            @Override
            public BaseConfig createInstance() {
                return new DiscountInfo();
            }
        };
        def.getFieldMap().put("discountid", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((DiscountInfo) instance).discountId = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((DiscountInfo) instance).discountId;
            }
        });
        def.getFieldMap().put("discounttype", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((DiscountInfo) instance).discountType = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((DiscountInfo) instance).discountType;
            }
        });
        def.getFieldMap().put("discountperiod", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((DiscountInfo) instance).discountPeriod = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((DiscountInfo) instance).discountPeriod;
            }
        });
        def.getFieldMap().put("discountrate", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((DiscountInfo) instance).discountRate = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((DiscountInfo) instance).discountRate;
            }
        });
        return def;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDiscountId() {
        return this.discountId;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountType() {
        return this.discountType;
    }

    public void setDiscountPeriod(String discountPeriod) {
        this.discountPeriod = discountPeriod;
    }

    public String getDiscountPeriod() {
        return this.discountPeriod;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getDiscountRate() {
        return this.discountRate;
    }
}

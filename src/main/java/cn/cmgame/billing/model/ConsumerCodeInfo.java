/*
 * Config record under "consumercodeinfo" with a code, a name and a price, all kept as strings.
 * buildDefinition registers one binding per lower-case key that reads or writes the field
 * directly, and getPriceValue turns the price text into a number on demand.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

public class ConsumerCodeInfo extends BaseConfig {
    private String consumerCode;
    private String consumerName;
    /**
     * Stored as text, exactly as received; only getPriceValue interprets it.
     */
    private String price;

    /**
     * The bindings cast to ConsumerCodeInfo, so they must only receive instances made by this
     * definition's createInstance.
     */
    public static ConfigDefinition buildDefinition() {
        final ConfigDefinition def = new ConfigDefinition(ConsumerCodeInfo.class, "consumercodeinfo") {
            @Override
            public BaseConfig createInstance() {
                return new ConsumerCodeInfo();
            }
        };
        def.getFieldMap().put("consumercode", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((ConsumerCodeInfo) instance).consumerCode = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((ConsumerCodeInfo) instance).consumerCode;
            }
        });
        def.getFieldMap().put("consumername", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((ConsumerCodeInfo) instance).consumerName = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((ConsumerCodeInfo) instance).consumerName;
            }
        });
        def.getFieldMap().put("price", new FieldBinding() {
            @Override
            public void setString(BaseConfig instance, String value) {
                ((ConsumerCodeInfo) instance).price = value;
            }

            @Override
            public String getString(BaseConfig instance) {
                return ((ConsumerCodeInfo) instance).price;
            }
        });
        return def;
    }

    public void setConsumerCode(String consumerCode) {
        this.consumerCode = consumerCode;
    }

    public String getConsumerCode() {
        return this.consumerCode;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumerName() {
        return this.consumerName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    /**
     * Parses the price as a base-10 int and falls back to 0 for anything unparseable. "600" gives
     * 600, while "6.00", an empty string, null or a value past Integer.MAX_VALUE all give 0, so 0
     * can't be told apart from a bad price.
     */
    public int getPriceValue() {
        try {
            return Integer.valueOf(this.price).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

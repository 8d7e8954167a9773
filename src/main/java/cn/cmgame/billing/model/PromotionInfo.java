/*
 * Models a promotion record for the config binding layer. buildSchema returns a definition named
 * "promotioninfo" whose factory makes empty instances. Its field map ties five lowercase keys to
 * the string fields and one key to the boolean. Each binding casts the config it is given to
 * PromotionInfo and touches the field directly, so a config of another class fails with
 * ClassCastException. The public getters and setters use the same fields, so a value written one
 * way is readable the other way. Start and end times stay raw strings: nothing here parses or
 * compares them.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.binding.BooleanFieldBinding;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

public class PromotionInfo extends BaseConfig{

    private String promotionId;
    private String promotionName;
    private String promotionType;
    private String startTime;
    private String endTime;
    /**
     * A primitive, so it is false until set, and the boolean binding never yields null, unlike the
     * string fields.
     */
    private boolean doubleDiscount;

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(PromotionInfo.class, "promotioninfo") {
            @Override
            public BaseConfig createInstance() {
                return new PromotionInfo();
            }
        };

        // Keys are lowercase while the fields are camelCase. The binding object, not the field
        // name, links the two, so renaming a field leaves its key unchanged.
        cs.getFieldMap().put("promotionid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((PromotionInfo) config).promotionId = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((PromotionInfo) config).promotionId;
            }
        });

        cs.getFieldMap().put("promotiontype", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((PromotionInfo) config).promotionType = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((PromotionInfo) config).promotionType;
            }
        });

        cs.getFieldMap().put("promotionname", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((PromotionInfo) config).promotionName = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((PromotionInfo) config).promotionName;
            }
        });

        cs.getFieldMap().put("starttime", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((PromotionInfo) config).startTime = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((PromotionInfo) config).startTime;
            }
        });

        cs.getFieldMap().put("endtime", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((PromotionInfo) config).endTime = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((PromotionInfo) config).endTime;
            }
        });

        // The only non-string binding here. BooleanFieldBinding works in setBoolean and
        // getBoolean, so this class only ever receives a ready boolean and does no text
        // conversion.
        cs.getFieldMap().put("isdoublediscount", new BooleanFieldBinding() {
            @Override
            public void setBoolean(BaseConfig config, boolean value) {
                ((PromotionInfo) config).doubleDiscount = value;
            }

            @Override
            public boolean getBoolean(BaseConfig config) {
                return ((PromotionInfo) config).doubleDiscount;
            }
        });

        return cs;
    }

    public String getPromotionId() {
        return promotionId;
    }


    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }


    public String getPromotionName() {
        return promotionName;
    }


    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getPromotionType() {
        return promotionType;
    }


    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }


    public String getStartTime() {
        return startTime;
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public String getEndTime() {
        return endTime;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public boolean isDoubleDiscount() {
        return doubleDiscount;
    }


    public void setDoubleDiscount(boolean doubleDiscount) {
        this.doubleDiscount = doubleDiscount;
    }
}

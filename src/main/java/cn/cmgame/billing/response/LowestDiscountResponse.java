/*
 * Describes the result of the lowest-discount lookup and issues that lookup. requestLowestDiscount
 * POSTs eight parameters through an ApiRequest subclass and passes the raw success object, uncast,
 * to LowestDiscountCallback.onResponse, so the caller must cast it. buildSchema binds three string
 * keys and two nested objects, DiscountInfo and PromotionInfo, all through the public setters and
 * getters. The two ids are kept as fields separate from the nested objects, and nothing here keeps
 * the ids and objects consistent.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.DiscountInfo;
import cn.cmgame.billing.model.PromotionInfo;
import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.ObjectFieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class LowestDiscountResponse extends BaseResponse {

    private DiscountInfo discountInfo;
    private PromotionInfo promotionInfo;

    /**
     * Bound from their own keys, independent of the nested objects. A response may set discountid
     * without discountinfo, or the reverse.
     */
    private String discountId;
    private String promotionId;

    /**
     * Kept as text; no parsing or arithmetic is done on it here.
     */
    private String advicePrice;

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(LowestDiscountResponse.class, "lowestdiscountresponse") {
            @Override
            public BaseConfig createInstance() {
                return new LowestDiscountResponse();
            }
        };

        // String bindings go through the setters and getters, so any logic added to an accessor
        // also applies to bound values.
        cs.getFieldMap().put("discountid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((LowestDiscountResponse) config).setDiscountId(value);
            }

            @Override
            public String getString(BaseConfig config) {
                return ((LowestDiscountResponse) config).getDiscountId();
            }
        });

        cs.getFieldMap().put("promotionid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((LowestDiscountResponse) config).setPromotionId(value);
            }

            @Override
            public String getString(BaseConfig config) {
                return ((LowestDiscountResponse) config).getPromotionId();
            }
        });

        cs.getFieldMap().put("adviceprice", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((LowestDiscountResponse) config).setAdvicePrice(value);
            }

            @Override
            public String getString(BaseConfig config) {
                return ((LowestDiscountResponse) config).getAdvicePrice();
            }
        });

        // Declared with DiscountInfo.class, and setObject casts to it, so an object of another
        // type throws ClassCastException.
        cs.getFieldMap().put("discountinfo", new ObjectFieldBinding(DiscountInfo.class) {

            @Override
            public void setObject(BaseConfig config, BaseConfig value) {
                ((LowestDiscountResponse) config).setDiscountInfo((DiscountInfo) value);
            }

            @Override
            public BaseConfig getObject(BaseConfig config) {
                return ((LowestDiscountResponse) config).getDiscountInfo();
            }
        });

        // Uses the same PromotionInfo type whose schema maps the promotion keys, declared here as
        // the nested object's class.
        cs.getFieldMap().put("promotioninfo", new ObjectFieldBinding(PromotionInfo.class) {

            @Override
            public void setObject(BaseConfig config, BaseConfig value) {
                ((LowestDiscountResponse) config).setPromotionInfo((PromotionInfo) value);
            }

            @Override
            public BaseConfig getObject(BaseConfig config) {
                return ((LowestDiscountResponse) config).getPromotionInfo();
            }
        });

        return cs;
    }

    /**
     * Every argument goes into the parameters as given, including uid and ub; nothing is checked
     * here. execute starts the request, and results reach callback only when it is non-null.
     */
    public static void requestLowestDiscount(String uid, String ub, String spId, String contentId, String channelId, String consumeCode, final LowestDiscountCallback callback){
        RequestParams params = new RequestParams();

        params.put("uid", uid);
        params.put("ub", ub);
        params.put("spId", spId);
        params.put("contentId", contentId);
        params.put("channelId", channelId);
        params.put("consumeCode", consumeCode);
        // Sent as empty values on every call.
        params.put("serviceId", "");
        params.put("packageId", "");

        new ApiRequest(params) {
            @Override
            public String getSignature() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://billing.example/egsb/discount/getLowestDiscountInfo";
            }

            @Override
            public String getMethod() {
                // POST, unlike the GET used by the login and token requests.
                return "POST";
            }

            // resp is forwarded as-is. Unlike the login path there is no cast or catch here, so an
            // exception thrown inside onResponse is not turned into an onError call.
            @Override
            public void onSuccess(Object resp) {
                if (callback != null) {
                    callback.onResponse(resp);
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        }.execute();

    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    /**
     * Receives the untyped success object; failures arrive through the onError inherited from
     * BaseCallback.
     */
    public abstract static class LowestDiscountCallback extends BaseCallback {
        public abstract void onResponse(Object resp);
    }


    public String getDiscountId() {
        return discountId;
    }


    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }


    public String getPromotionId() {
        return promotionId;
    }


    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }


    public String getAdvicePrice() {
        return advicePrice;
    }

    public void setAdvicePrice(String advicePrice) {
        this.advicePrice = advicePrice;
    }
}

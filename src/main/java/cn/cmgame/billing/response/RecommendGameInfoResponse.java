/*
 * Response holding one nested GameDetail. buildSchema registers it as "recommendgameinforesponse"
 * with a single object binding keyed "gamedetail" that writes the field directly.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.sdk.binding.ObjectFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class RecommendGameInfoResponse extends BaseResponse {


    private GameDetail gameDetail;

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public GameDetail getGameDetail() {
        return gameDetail;
    }


    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(RecommendGameInfoResponse.class, "recommendgameinforesponse") {
            @Override
            public BaseConfig createInstance() {
                return new RecommendGameInfoResponse();
            }
        };

        // setObject casts the value to GameDetail, so an object of another type throws
        // ClassCastException. A null value leaves getGameDetail returning null.
        cs.getFieldMap().put("gamedetail", new ObjectFieldBinding(GameDetail.class) {
            @Override
            public void setObject(BaseConfig config, BaseConfig value) {
                ((RecommendGameInfoResponse) config).gameDetail = (GameDetail) value ;
            }

            @Override
            public BaseConfig getObject(BaseConfig config) {
                return ((RecommendGameInfoResponse) config).gameDetail;
            }
        });
        return cs;

    }
}

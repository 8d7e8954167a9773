/*
 * Response holding a list of GameDetail entries and a total count. buildSchema registers it as
 * "recommendgamelistresponse", binding "gamelist" as a list declared with GameDetail elements and
 * "total" as an int. Both bindings write the fields directly rather than going through accessors.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.sdk.binding.IntFieldBinding;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

import java.util.List;

public class RecommendGameListResponse extends BaseResponse {

    private List<GameDetail> gameList;

    /**
     * A primitive, so it reads 0 until bound, and it has no public accessor. It is bound
     * separately from gameList, so nothing here ties it to the list's size.
     */
    private int total;


    public List<GameDetail> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameDetail> gameList) {
        this.gameList = gameList;
    }

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(RecommendGameListResponse.class, "recommendgamelistresponse") {
            @Override
            public BaseConfig createInstance() {
                return new RecommendGameListResponse();
            }
        };

        // setList stores the given list through an unchecked cast, so its elements are not
        // verified as GameDetail at this point.
        cs.getFieldMap().put("gamelist", new ListFieldBinding(GameDetail.class) {
            @Override
            public void setList(BaseConfig config, List<?> value) {
                ((RecommendGameListResponse) config).gameList = (List<GameDetail>) value;
            }

            @Override
            public List<? extends BaseConfig> getList(BaseConfig config) {
                return ((RecommendGameListResponse) config).gameList;
            }
        });

        // IntFieldBinding exposes setInt and getInt, so this class only receives a ready int and
        // does no text conversion.
        cs.getFieldMap().put("total", new IntFieldBinding() {
            @Override
            public void setInt(BaseConfig config, int value) {
                ((RecommendGameListResponse) config).total = value;
            }

            @Override
            public int getInt(BaseConfig config) {
                return ((RecommendGameListResponse) config).total;
            }
        });
        return cs;
    }
}

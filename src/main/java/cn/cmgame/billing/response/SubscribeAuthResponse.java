/*
 * Holds the result of a subscription authorization call: a user id, a game id, and two lists of
 * PackageInfo entries, one for packages already subscribed and one for packages that can be
 * subscribed. createSchema builds a ConfigDefinition whose createInstance supplies a fresh object
 * and whose field map ties lower-case keys to bindings that read and write the private fields
 * directly. The public accessors reach the same fields, so a value set through a binding is seen
 * by a getter, and the reverse.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.PackageInfo;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

import java.util.List;

public class SubscribeAuthResponse extends BaseResponse {
    private String uid;
    private String gameId;
    private List<PackageInfo> subscribePkgList;
    private List<PackageInfo> subscribablePkgList;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return this.gameId;
    }

    /**
     * Each binding assigns its field by direct access inside its anonymous class, so a key reaches
     * only the field its class names; renaming a field means keeping its key and binding here in
     * step.
     */
    public static ConfigDefinition createSchema() {
        ConfigDefinition schema = new ConfigDefinition(SubscribeAuthResponse.class, "subscribeauthresponse") {

            @Override
            public BaseConfig createInstance() {
                return new SubscribeAuthResponse();
            }
        };
        schema.getFieldMap().put("uid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((SubscribeAuthResponse) config).uid = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((SubscribeAuthResponse) config).uid;
            }
        });
        schema.getFieldMap().put("gameid", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((SubscribeAuthResponse) config).gameId = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((SubscribeAuthResponse) config).gameId;
            }
        });
        // ListFieldBinding gets PackageInfo.class as the element type, and setList casts the
        // incoming List<?> without checking its elements, so the list is stored exactly as given
        // and not copied.
        schema.getFieldMap().put("subscribepkglist", new ListFieldBinding(PackageInfo.class) {
            @Override
            public void setList(BaseConfig config, List<?> value) {
                ((SubscribeAuthResponse) config).subscribePkgList = (List<PackageInfo>) value;
            }

            @Override
            public List<? extends BaseConfig> getList(BaseConfig config) {
                return ((SubscribeAuthResponse) config).subscribePkgList;
            }
        });
        schema.getFieldMap().put("subscribablepkglist", new ListFieldBinding(PackageInfo.class) {
            @Override
            public void setList(BaseConfig config, List<?> value) {
                ((SubscribeAuthResponse) config).subscribablePkgList = (List<PackageInfo>) value;
            }

            @Override
            public List<? extends BaseConfig> getList(BaseConfig config) {
                return ((SubscribeAuthResponse) config).subscribablePkgList;
            }
        });
        return schema;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this response; it stays
     * null until a setter or binding assigns it.
     */
    public List<PackageInfo> getSubscribePkgList() {
        return subscribePkgList;
    }

    public void setSubscribePkgList(List<PackageInfo> subscribePkgList) {
        this.subscribePkgList = subscribePkgList;
    }

    public List<PackageInfo> getSubscribablePkgList() {
        return this.subscribablePkgList;
    }

    public void setSubscribablePkgList(List<PackageInfo> subscribablePkgList) {
        this.subscribablePkgList = subscribablePkgList;
    }
}

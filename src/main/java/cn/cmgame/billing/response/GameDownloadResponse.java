/*
 * Response carrying one download address. buildSchema registers it as "gamedownloadresponse", with
 * a factory for empty instances and a single string binding keyed "downloadurl".
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;

public class GameDownloadResponse extends BaseResponse {

    private String downloadUrl;

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(GameDownloadResponse.class, "gamedownloadresponse") {
            @Override
            public BaseConfig createInstance() {
                return new GameDownloadResponse();
            }
        };

        // The binding calls the public setter and getter rather than the field, so bound values
        // and direct calls follow the same path.
        cs.getFieldMap().put("downloadurl", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((GameDownloadResponse) config).setDownloadUrl(value);
            }

            @Override
            public String getString(BaseConfig config) {
                return ((GameDownloadResponse) config).getDownloadUrl();
            }
        });

        return cs;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }
}

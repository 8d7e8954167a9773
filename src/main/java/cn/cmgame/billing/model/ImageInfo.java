/*
 * Holds a single image address and describes it to the config binding layer. buildSchema returns a
 * definition named "img" whose factory creates empty instances, plus one string binding, also
 * keyed "img", that reads and writes url directly.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

public class ImageInfo extends BaseConfig{
    private String url;

    public static ConfigDefinition buildSchema() {
        ConfigDefinition cs = new ConfigDefinition(ImageInfo.class, "img") {
            @Override
            public BaseConfig createInstance() {
                return new ImageInfo();
            }
        };

        // The field key repeats the definition name. The binding writes the same field as setUrl,
        // so values set either way are visible through getUrl.
        cs.getFieldMap().put("img", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((ImageInfo) config).url = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((ImageInfo) config).url;
            }
        });
        return cs;
    }

    public void setUrl(String url){
        this.url = url ;
    }

    public String getUrl(){
        return this.url ;
    }

}

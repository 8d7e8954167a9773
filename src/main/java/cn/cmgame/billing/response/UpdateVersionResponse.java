/*
 * Carries version-check results, an int update flag, a current version code and an update URL, and
 * offers two static calls that fetch them. checkVersion and fetchUpdateUrl each fill
 * RequestParams, build an anonymous ApiRequest that sends a GET with an empty body, and start it
 * with execute. On success the result is cast to UpdateVersionResponse, so the request layer must
 * deliver that type, as described by the schema from createSchema. checkVersion hands the whole
 * response to a VersionCallback, while fetchUpdateUrl passes only the update URL to a UrlCallback;
 * with a null callback, results and errors are dropped.
 */
package cn.cmgame.billing.response;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.IntFieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;
import cn.cmgame.sdk.util.SdkUtils;

public class UpdateVersionResponse extends BaseResponse {
    private int updateFlag;
    private String currentVersionCode;
    private String updateUrl;

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getUpdateFlag() {
        return this.updateFlag;
    }

    public void setCurrentVersionCode(String currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public String getCurrentVersionCode() {
        return this.currentVersionCode;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public static ConfigDefinition createSchema() {
        ConfigDefinition schema = new ConfigDefinition(UpdateVersionResponse.class, "updateversionresponse") {
            @Override
            public BaseConfig createInstance() {
                return new UpdateVersionResponse();
            }
        };
        // updateflag is the only field bound through IntFieldBinding and stored as a primitive, so
        // it reads 0 until set.
        schema.getFieldMap().put("updateflag", new IntFieldBinding() {
            @Override
            public void setInt(BaseConfig config, int value) {
                ((UpdateVersionResponse) config).updateFlag = value;
            }

            @Override
            public int getInt(BaseConfig config) {
                return ((UpdateVersionResponse) config).updateFlag;
            }
        });
        schema.getFieldMap().put("currentversioncode", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UpdateVersionResponse) config).currentVersionCode = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UpdateVersionResponse) config).currentVersionCode;
            }
        });
        schema.getFieldMap().put("updateurl", new FieldBinding() {
            @Override
            public void setString(BaseConfig config, String value) {
                ((UpdateVersionResponse) config).updateUrl = value;
            }

            @Override
            public String getString(BaseConfig config) {
                return ((UpdateVersionResponse) config).updateUrl;
            }
        });
        return schema;
    }

    /**
     * Sends the app's versionName, not its numeric versionCode, under the parameter named
     * versionCode, together with the package name and fixed ua and clientType values;
     * SdkUtils.getPackageInfo must return non-null, because its fields are read directly. The
     * method itself returns nothing, and the outcome reaches the caller only through the callback.
     */
    public static void checkVersion(final Context context, String contentId, String channelId, final VersionCallback callback) {
        RequestParams params = new RequestParams();
        params.put("contentId", contentId);
        params.put("channelId", channelId);
        PackageInfo packageInfo = SdkUtils.getPackageInfo(context);
        params.put("versionCode", packageInfo.versionName);
        params.put("packageName", packageInfo.packageName);
        params.put("ua", "HTC_Desire");
        params.put("clientType", "2");
        (new ApiRequest(params) {
            @Override
            public String getBody() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://server.example/egsb/verification/checkVersion";
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public void onSuccess(Object result) {
                // A null callback is allowed and simply skips delivery.
                if(callback != null) {
                    UpdateVersionResponse response = (UpdateVersionResponse) result;
                    callback.onVersionChecked(response);
                }

            }

            @Override
            public void onError(String err) {
                if(callback != null) {
                    callback.onError(err);
                }

            }
        }).execute();
    }

    /**
     * Unlike checkVersion, this sends the caller-supplied versionCode under currentVersionCode and
     * sends no ua; the package info is read only for its package name.
     */
    public static void fetchUpdateUrl(final Context context, String contentId, String channelId, String versionCode, final UrlCallback callback) {
        RequestParams params = new RequestParams();
        params.put("contentId", contentId);
        params.put("channelId", channelId);
        PackageInfo packageInfo = SdkUtils.getPackageInfo(context);
        params.put("currentVersionCode", versionCode);
        params.put("packageName", packageInfo.packageName);
        params.put("clientType", "2");
        (new ApiRequest(params) {
            @Override
            public String getBody() {
                return "";
            }

            @Override
            public String getUrl() {
                return "http://server.example/egsb/verification/getUpdateUrl";
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public void onSuccess(Object result) {
                if(callback != null) {
                    UpdateVersionResponse response = (UpdateVersionResponse) result;
                    // Only the URL is passed on, so a response that lacks updateurl gives the
                    // callback null.
                    callback.onUrlReceived(response.getUpdateUrl());
                }
            }

            @Override
            public void onError(String err) {
                if(callback != null) {
                    callback.onError(err);
                }

            }
        }).execute();
    }

    /**
     * Each callback type adds one success method to BaseCallback; onError is called on both, so it
     * comes from BaseCallback.
     */
    public abstract static class VersionCallback extends BaseCallback {
        public abstract void onVersionChecked(UpdateVersionResponse response);
    }

    public abstract static class UrlCallback extends BaseCallback {
        public abstract void onUrlReceived(String url);
    }

}

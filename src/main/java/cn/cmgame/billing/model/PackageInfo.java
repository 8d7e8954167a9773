/*
 * Describes one subscription package read from XML under the packageinfo tag, and sends the two
 * server calls that check and buy package subscriptions. buildSchema maps the four child elements
 * straight onto the fields, and ConfigParser registers that schema so SubscribeAuthResponse's
 * package lists can hold PackageInfo items. authorizeSubscription and subscribePackage each send a
 * GET through ApiRequest's worker thread. They report back on the UI thread through the given
 * callback, which may be null.
 */
package cn.cmgame.billing.model;

import android.text.TextUtils;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.SubscribeAuthResponse;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.response.BaseResponse;
import cn.cmgame.sdk.util.ResourceUtil;

import java.util.List;

/**
 * All four fields keep the XML's text as is; the price is not parsed into a number.
 */
public class PackageInfo extends BaseConfig {
	private String packageId;
	private String packageName;
	private String packageDesc;
	private String packagePrice;

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageDesc(String packageDesc) {
		this.packageDesc = packageDesc;
	}

	public String getPackageDesc() {
		return packageDesc;
	}

	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}
	
	public String getPackagePrice() {
		return packagePrice;
	}

	/**
	 * Each binding reads and writes the field directly, so the setters play no part in parsing.
	 * ConfigParser matches the lower-case element names exactly.
	 */
	public static ConfigDefinition buildSchema() {
		ConfigDefinition def = new ConfigDefinition(PackageInfo.class,
				"packageinfo") {
			@Override
			public BaseConfig createInstance() {
				return new PackageInfo();
			}
		};

		def.getFieldMap().put("packageid", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((PackageInfo) instance).packageId = value;
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((PackageInfo) instance).packageId;
			}

		});

		def.getFieldMap().put("packagename", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((PackageInfo) instance).packageName = value;
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((PackageInfo) instance).packageName;
			}

		});

		def.getFieldMap().put("packagedesc", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((PackageInfo) instance).packageDesc = value;
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((PackageInfo) instance).packageDesc;
			}

		});

		def.getFieldMap().put("packageprice", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((PackageInfo) instance).packagePrice = value;
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((PackageInfo) instance).packagePrice;
			}

		});

		return def;
	}

	/**
	 * pkgIds chooses the auth type: a non-empty value sends authType 2 plus pkgIDs, while empty or
	 * null sends authType 1 without pkgIDs. For example, pkgIds "p1" gives a query of uid, ub,
	 * authType=2, pkgIDs=p1, then contentId, channelId and gameId. Null arguments go as empty
	 * values.
	 */
	public static void authorizeSubscription(String uid, String ub,
			String contentId, String channelId, String pkgIds, String gameId,
			final AuthCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("ub", ub);
		if (!TextUtils.isEmpty(pkgIds)) {
			params.put("authType", "2");
			params.put("pkgIDs", pkgIds);
		} else {
			params.put("authType", "1");
		}

		params.put("contentId", contentId);
		params.put("channelId", channelId);
		params.put("gameId", gameId);
		new ApiRequest(params) {

			@Override
			public String getBody() {
				return "";
			}

			@Override
			public String getUrl() {
				return "http://api.game.example/egsb/game/subscribeAuth";
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public void onSuccess(Object response) {
				// An answer of another type, or an exception thrown inside the game's
				// onAuthResult, lands in this catch and is reported through onError as an
				// unexpected format.
				try {
					SubscribeAuthResponse authResponse = (SubscribeAuthResponse) response;
					if (callback != null) {
						callback.onAuthResult(
								authResponse.getSubscribePkgList(),
								authResponse.getSubscribablePkgList());
					}
				} catch (Exception e) {
					e.printStackTrace();
					onError(ResourceUtil
							.getString("gc_unexpected_response_format"));
				}
			}

			// Also receives the server's failure message, because this request keeps ApiRequest's
			// onFailure, which forwards to onError.
			@Override
			public void onError(String errorMessage) {
				if (callback != null) {
					callback.onError(errorMessage);
				}
			}
		}.execute();
	}

	/**
	 * Sends one subscribe request for a single package. On success the parsed answer goes to the
	 * callback unchanged.
	 */
	public static void subscribePackage(String uid, String ub,
			String packageId, String channelId, String gameId,
			final Callback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("ub", ub);
		params.put("packageId", packageId);
		params.put("channelId", channelId);
		params.put("gameId", gameId);
		new ApiRequest(params) {
			@Override
			public String getBody() {
				return "";
			}

			@Override
			public String getUrl() {
				return "http://api.game.example/egsb/game/subscribe";
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onSuccess(response);
				}
			}

			@Override
			protected void onFailure(Object response) {
				if (response != null && response instanceof BaseResponse) {
					BaseResponse apiResponse = (BaseResponse) response;
					if(callback!=null){
						callback.onError(apiResponse.getStatus()+"");
					}
				}
			}
		}.execute();
	}

	/**
	 * Callback for authorizeSubscription. onAuthResult gets the packages already subscribed and
	 * then those that can still be subscribed, in that order.
	 */
	public static abstract class AuthCallback extends BaseCallback {
		public abstract void onAuthResult(
				List<PackageInfo> subscribedPackages,
				List<PackageInfo> subscribablePackages);
	}
}

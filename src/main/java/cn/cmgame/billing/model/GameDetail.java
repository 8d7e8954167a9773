/*
 * Holds one recommended game's details and fetches them over the network. buildSchema registers a
 * ConfigDefinition that maps lowercase keys such as "gameid", "rank" and "screenshots" onto the
 * fields, so a parser can fill a fresh GameDetail through those bindings rather than through the
 * setters. Each static fetch method fills RequestParams, sends a GET ApiRequest and casts the
 * response before handing the part it wants to a caller-supplied callback, which gets either that
 * result or an error message. loadLogo goes through downloadBitmap and stores the logo as bytes in
 * imageData, so getImageData returns data only after that asynchronous load has succeeded.
 */
package cn.cmgame.billing.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.ImageRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.response.GameDownloadResponse;
import cn.cmgame.billing.response.RecommendGameInfoResponse;
import cn.cmgame.billing.response.RecommendGameListResponse;
import cn.cmgame.billing.util.ImageLoader;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.binding.LongBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

import java.util.List;

public class GameDetail extends BaseConfig {
	protected String gameId;

	protected String mName;

	protected String logoUrl;

	protected String fileSize;

	protected String description;


	protected String cpName;

	protected String downloadTimes;

	protected String category;

	/**
	 * The only numeric field; the schema binds it with LongBinding while every other scalar field
	 * is bound as a string.
	 */
	protected long rank;


	protected String price;

	/**
	 * Filled by the "screenshots" list binding through setScreenshots.
	 */
	private List<ImageInfo> screenshots;

	/**
	 * Has no schema key, so parsing never fills it; only setImageData, which loadLogo calls, sets
	 * it.
	 */
	private byte[] imageData;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String gameName) {
		this.mName = gameName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the same field as getPriceValue.
	 */
	public String getPrice() {
		return price;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public String getPriceValue() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * createInstance supplies the empty object that every binding writes into, and each put pairs
	 * a lowercase key with an accessor for one field. For example the key "downloadtimes" fills
	 * downloadTimes and "gameid" fills gameId. A key with no put here has no binding in this
	 * definition.
	 */
	public static ConfigDefinition buildSchema() {
		ConfigDefinition def = new ConfigDefinition(GameDetail.class,
				"gamedetail") {
			@Override
			public BaseConfig createInstance() {

				return new GameDetail();
			}
		};
		def.getFieldMap().put("gameid", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).gameId = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).gameId;
			}

		});
		def.getFieldMap().put("name", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).mName = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).mName;
			}

		});

		def.getFieldMap().put("logo", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).logoUrl = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).logoUrl;
			}

		});

		def.getFieldMap().put("filesize", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).fileSize = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).fileSize;
			}
		});

		def.getFieldMap().put("description", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).description = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).description;
			}

		});

		def.getFieldMap().put("cpname", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).cpName = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).cpName;
			}

		});

		def.getFieldMap().put("downloadtimes", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).downloadTimes = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).downloadTimes;
			}

		});

		def.getFieldMap().put("category", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).category = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).category;
			}

		});

		// If set is never called for an instance, rank keeps the Java default of 0.
		def.getFieldMap().put("rank", new LongBinding() {

			@Override
			public void set(BaseConfig instance, long value) {
				((GameDetail) instance).rank = value;

			}

			@Override
			public long get(BaseConfig instance) {
				return ((GameDetail) instance).rank;
			}

		});

		def.getFieldMap().put("price", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((GameDetail) instance).price = value;

			}

			@Override
			public String getString(BaseConfig instance) {
				return ((GameDetail) instance).price;
			}

		});

		// ImageInfo is handed to the binding as the element class, and setList casts the incoming
		// list to List<ImageInfo> without checking its elements.
		def.getFieldMap().put("screenshots", new ListFieldBinding(ImageInfo.class) {

			@Override
			public void setList(BaseConfig instance, List<?> value) {
				((GameDetail) instance).setScreenshots((List<ImageInfo>) value);

			}

			@Override
			public List<? extends BaseConfig> getList(BaseConfig instance) {
				return ((GameDetail) instance).getScreenshots();
			}

		});
		return def;
	}

	/**
	 * Takes no request input from the caller: ua, clientPlatform and channelId are fixed values.
	 * The parsed response is expected to be a RecommendGameListResponse, whose game list goes to
	 * onGameList.
	 */
	public static void fetchRecommendedGames(final GameListCallback callback) {
		RequestParams params = new RequestParams();
		params.put("ua", "HTC_Desire");
		params.put("clientPlatform", "03");
		params.put("channelId", "GH_DEFAULT");
		new ApiRequest(params) {

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getBody() {
				return "";
			}

			@Override
			public String getUrl() {
				return "http://api.game.example/egsb/recommendGame/gameList";
			}

			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					RecommendGameListResponse gamesResponse = (RecommendGameListResponse) response;
					callback.onGameList(gamesResponse.getGameList());
				} else {
					// With no callback this calls the base onError directly, skipping the override
					// below, whose null-callback branch would reach the same base method.
					super.onError(ResourceUtil.getString("gc_unexpected_response_format"));
				}
			}

			@Override
			public void onError(String errorMessage) {
				if (callback != null) {
					callback.onError(errorMessage);
				} else {
					super.onError(errorMessage);
				}
			}
		}.execute();
	}

	/**
	 * Unlike fetchRecommendedGames, gameId, channelId and clientPlatform come from the caller;
	 * only ua is fixed. The result is the single URL string taken from the GameDownloadResponse.
	 */
	public static void fetchDownloadUrl(String gameId, String channelId,
										String clientPlatform, final DownloadUrlCallback callback) {
		RequestParams params = new RequestParams();
		params.put("gameId", gameId);
		params.put("channelId", channelId);
		params.put("ua", "HTC_Desire");
		params.put("clientPlatform", clientPlatform);
		new ApiRequest(params) {

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getBody() {

				return "";
			}

			@Override
			public String getUrl() {

				return "http://api.game.example/egsb/recommendGame/getDownloadUrl";
			}

			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					GameDownloadResponse downloadResponse = (GameDownloadResponse) response;
					callback.onDownloadUrl(downloadResponse.getDownloadUrl());
				} else {
					// With no callback this goes through the override below, which falls back to
					// super.onError because callback is still null.
					onError(ResourceUtil.getString("gc_unexpected_response_format"));
				}
			}

			@Override
			public void onError(String errorMessage) {
				if (callback != null) {
					callback.onError(errorMessage);
				} else {
					super.onError(errorMessage);
				}

			}
		}.execute();
	}

	/**
	 * Does nothing when the logo URL is null or empty, because downloadBitmap returns early.
	 * Errors are ignored, so imageData keeps whatever value it had.
	 */
	public static void loadLogo(Context context, ImageLoader loader,
			final GameDetail game) {
		downloadBitmap(game.getLogoUrl(), new Callback() {
			@Override
			public void onSuccess(Object obj) {
				Bitmap bitmap = (Bitmap) obj;
				// The bytes are taken before recycle below, because a recycled Bitmap's pixels can
				// no longer be read.
				game.setImageData(SdkUtils.toByteArray(bitmap));
				// The isRecycled check keeps recycle from running twice on the same bitmap.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			@Override
			public void onError(String message) {

			}
		});
	}

	/**
	 * For a null or empty url no request is made and neither callback method is ever called, so a
	 * caller waiting for a result must handle that case itself. A null callback is accepted, and
	 * the result is then dropped.
	 */
	public static void downloadBitmap(final String url, final Callback callback) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new ImageRequest() {
			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public String getBody() {
				return "";
			}

			@Override
			public void onSuccess(Bitmap response) {
				if (callback != null) {
					callback.onSuccess(response);
				}
			}

			@Override
			public void onError(String errorMessage) {
				if (callback != null) {
					callback.onError(errorMessage);
				}
			}
		}.execute();
	}

	/**
	 * Sends the same parameters as fetchDownloadUrl to a different endpoint. The GameDetail inside
	 * the RecommendGameInfoResponse is passed to onGameInfo.
	 */
	public static void fetchGameInfo(final String gameId,
			final String channelId, final String clientPlatform,
			final GameInfoCallback callback) {
		RequestParams params = new RequestParams();
		params.put("gameId", gameId);
		params.put("channelId", channelId);
		params.put("ua", "HTC_Desire");
		params.put("clientPlatform", clientPlatform);
		new ApiRequest(params) {

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getBody() {
				return "";
			}

			@Override
			public String getUrl() {
				return "http://api.game.example/egsb/recommendGame/gameInfo";
			}

			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					RecommendGameInfoResponse gameResponse = (RecommendGameInfoResponse) response;
					callback.onGameInfo(gameResponse.getGameDetail());
				} else {
					// As in fetchDownloadUrl, this reaches super.onError through the override
					// below.
					onError(ResourceUtil.getString("gc_unexpected_response_format"));
				}
			}

			@Override
			public void onError(String errorMessage) {
				if (callback != null) {
					callback.onError(errorMessage);
				} else {
					super.onError(errorMessage);
				}
			}
		}.execute();

	}

	/**
	 * Each callback adds one success method to BaseCallback; the fetch methods call it on success
	 * or onError on failure.
	 */
	public static abstract class GameListCallback extends BaseCallback {
		public abstract void onGameList(List<GameDetail> games);
	}

	public static abstract class DownloadUrlCallback extends BaseCallback {
		public abstract void onDownloadUrl(String url);
	}

	public static abstract class GameInfoCallback extends BaseCallback {
		public abstract void onGameInfo(GameDetail game);
	}

	public void setScreenshots(List<ImageInfo> screenshots) {
		this.screenshots = screenshots;
	}

	public List<ImageInfo> getScreenshots() {
		return screenshots;
	}
}

/*
 * Represents one pushed message (id, title, image URL, content, link) and fetches the list of
 * them. buildSchema binds each key through the public getters and setters rather than the fields,
 * so any logic added to a setter also runs during parsing. fetchPushMessages reads the current
 * session from BillingApi to add the user's id and balance, sends a POST request and passes the
 * messages from the parsed MessageResponse to a MessageListCallback.
 */
package cn.cmgame.billing.model;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;
import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.response.MessageResponse;
import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;
import cn.cmgame.sdk.util.ResourceUtil;

import java.util.List;

public class MessageInfo extends BaseConfig {
	private String messageId;

	private String title;

	private String imgUrl;

	/**
	 * Has no schema key, so parsing never fills it; only setImageData sets it.
	 */
	private byte[] imageData;

	private String content;

	private String link;

	public static ConfigDefinition buildSchema() {
		ConfigDefinition def = new ConfigDefinition(MessageInfo.class, "messageinfo") {

			@Override
			public BaseConfig createInstance() {
				return new MessageInfo();
			}
		};

		// The key is "id" while the field is messageId.
		def.getFieldMap().put("id", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((MessageInfo) instance).setMessageId(value);
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((MessageInfo) instance).getMessageId();
			}
		});

		def.getFieldMap().put("title", new FieldBinding() {

			@Override
			public void setString(BaseConfig instance, String value) {
				((MessageInfo) instance).setTitle(value);
			}

			@Override
			public String getString(BaseConfig instance) {

				return ((MessageInfo) instance).getTitle();
			}
		});

		def.getFieldMap().put("imgurl", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((MessageInfo) instance).setImgUrl(value);
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((MessageInfo) instance).getImgUrl();
			}
		});

		def.getFieldMap().put("content", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((MessageInfo) instance).setContent(value);
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((MessageInfo) instance).getContent();
			}
		});

		def.getFieldMap().put("link", new FieldBinding() {
			@Override
			public void setString(BaseConfig instance, String value) {
				((MessageInfo) instance).setLink(value);
			}

			@Override
			public String getString(BaseConfig instance) {
				return ((MessageInfo) instance).getLink();
			}
		});
		return def;

	}

	/**
	 * When BillingApi has no session, no request is sent and the callback is never called. A
	 * session that is not logged in still sends the request, with empty uid and ub values.
	 */
	public static void fetchPushMessages(String channelId,
			final MessageListCallback callback) {
		RequestParams params = new RequestParams();
		if (BillingApi.getSession() != null) {
			if (BillingApi.getSession().isLoggedIn()) {
				UserInfo userInfo = BillingApi.getSession().getLoginResult();
				params.put("uid", userInfo.getUserId());
				params.put("ub", userInfo.getUserBalance());
			} else {
				params.put("uid", "");
				params.put("ub", "");
			}

			// Sent for both logged-in and anonymous sessions.
			params.put("clientType", "2");
			params.put("channelId", channelId);
			new ApiRequest(params) {

				@Override
				public String getBody() {

					return "";
				}

				@Override
				public String getUrl() {
					return "http://api.game.example/egsb/message/queryPushMessages";
				}

				// Unlike the GET requests in GameDetail this one is POST, yet getBody still
				// returns an empty string.
				@Override
				public String getMethod() {
					return "POST";
				}

				@Override
				public void onSuccess(Object response) {
					// With a null callback a successful response is dropped without any error,
					// unlike the fetch methods in GameDetail.
					if (callback != null) {
						// The try covers both the cast and the callback call. A wrong response
						// type, or an exception thrown inside onMessageList, is therefore reported
						// through onError with the unexpected-format message.
						try {
							MessageResponse messageResponse = (MessageResponse) response;
							callback.onMessageList(messageResponse
									.getMessages());
						} catch (Exception e) {
							e.printStackTrace();
							onError(ResourceUtil
									.getString("gc_unexpected_response_format"));
						}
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
	}

	/**
	 * Also used by the "id" binding during parsing.
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public static abstract class MessageListCallback extends BaseCallback {
		public abstract void onMessageList(List<MessageInfo> messageList);
	}
}

/*
 * Holds a game's identity and customer-service data along with its list of ConsumerCodeInfo
 * entries. buildSchema registers bindings under the name in TAG so a parser can fill a fresh
 * GameInfo key by key. The consumer code list and gameId have no setters, so only those bindings
 * write them; the other strings also have public setters.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.binding.FieldBinding;
import cn.cmgame.sdk.binding.ListFieldBinding;
import cn.cmgame.sdk.config.BaseConfig;
import cn.cmgame.sdk.config.ConfigDefinition;

import java.util.List;

public class GameInfo extends BaseConfig{
	/**
	 * Name the ConfigDefinition is registered under; it is also public.
	 */
	public static final String TAG = "gameinfo";
	/**
	 * Package-private with no setter. The "consumercodelist" binding writes it, and
	 * getConsumerCodeList returns this same list object.
	 */
	List<ConsumerCodeInfo> consumerCodeList;
	private String gameId;
	private String gameName;
	private String cpName;
	private String gameCpName;
	private String gameType;
	private String customerServiceTel;
	public List<ConsumerCodeInfo> getConsumerCodeList() {
		return consumerCodeList;
	}
	
	/**
	 * Each key is the lowercased field name, e.g. "customerservicetel" fills customerServiceTel
	 * and "gamecpname" fills gameCpName. The list binding gets ConsumerCodeInfo as its element
	 * class.
	 */
	public static ConfigDefinition buildSchema(){
		ConfigDefinition def = new ConfigDefinition(GameInfo.class, TAG) {
			
			@Override
			public BaseConfig createInstance() {
				return new GameInfo();
			}
		};
		
		def.getFieldMap().put("consumercodelist", new ListFieldBinding(ConsumerCodeInfo.class) {
			
			// The cast to List<ConsumerCodeInfo> is unchecked; the elements are not inspected
			// here.
			@Override
			public void setList(BaseConfig instance, List<?> value) {
				((GameInfo)instance).consumerCodeList = (List<ConsumerCodeInfo>)value;
			}
			
			@Override
			public List<? extends BaseConfig> getList(BaseConfig instance) {
				return ((GameInfo)instance).consumerCodeList;
			}
		});
		
		def.getFieldMap().put("gameid", new FieldBinding() {
			
			@Override
			public void setString(BaseConfig instance, String value) {
				((GameInfo)instance).gameId = value;
			}
			
			@Override
			public String getString(BaseConfig instance) {
				return ((GameInfo)instance).gameId;
			}
		});
		
		def.getFieldMap().put("gamename", new FieldBinding() {
			
			@Override
			public void setString(BaseConfig instance, String value) {
				((GameInfo)instance).gameName = value;
			}
			
			@Override
			public String getString(BaseConfig instance) {
				return ((GameInfo)instance).gameName;
			}
		});
		
		def.getFieldMap().put("cpname", new FieldBinding() {
			
			@Override
			public void setString(BaseConfig instance, String value) {
				((GameInfo)instance).cpName = value;
			}
			
			@Override
			public String getString(BaseConfig instance) {
				return ((GameInfo)instance).cpName;
			}
		});
		
		def.getFieldMap().put("gamecpname", new FieldBinding() {
			
			@Override
			public void setString(BaseConfig instance, String value) {
				((GameInfo)instance).gameCpName = value;
			}
			
			@Override
			public String getString(BaseConfig instance) {
				return ((GameInfo)instance).gameCpName;
			}
		});
		
		def.getFieldMap().put("gametype", new FieldBinding() {
			
			@Override
			public void setString(BaseConfig instance, String value) {
				((GameInfo)instance).gameType = value;
			}
			
			@Override
			public String getString(BaseConfig instance) {
				return ((GameInfo)instance).gameType;
			}
		});
		
		def.getFieldMap().put("customerservicetel", new FieldBinding() {
			
			@Override
			public void setString(BaseConfig instance, String value) {
				((GameInfo)instance).customerServiceTel = value;
			}
			
			@Override
			public String getString(BaseConfig instance) {
				return ((GameInfo)instance).customerServiceTel;
			}
		});
		return def;
	}
	/**
	 * Read-only from outside, because only the "gameid" binding assigns gameId.
	 */
	public String getGameId() {
		return gameId;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getCustomerServiceTel() {
		return customerServiceTel;
	}
	public void setCustomerServiceTel(String customerServiceTel) {
		this.customerServiceTel = customerServiceTel;
	}
	public String getGameType() {
		return gameType;
	}
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	public String getGameCpName() {
		return gameCpName;
	}
	public void setGameCpName(String gameCpName) {
		this.gameCpName = gameCpName;
	}
	public String getCpName() {
		return cpName;
	}
	public void setCpName(String cpName) {
		this.cpName = cpName;
	}
	
	
}

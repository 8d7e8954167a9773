/*
 * Connects a native purchase driver to the Egame SMS payment SDK. RequestPay starts a payment on
 * the UI thread using the product code and the activity's Telecom channel ID. The listener reports
 * the outcome through FirePaymentComplete. Setup and teardown only write to the log here.
 */
package com.valvizo.purchase.TelecomChannel;

import android.util.Log;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.SexyAppFramework.ThirdpartyPurchaseDriver;

class TelecomChannelPurchase extends ThirdpartyPurchaseDriver {

	public TelecomChannelPurchase(long nativeDriver) {
		super(nativeDriver);
	}

	@Override
	public void DestorySDK()
	{
		Log.v("TelecomChannelPurchase", "Telecom_DestorySDK");
	}

	@Override
	public void InitializeSDK() {
		Log.v("TelecomChannelPurchase", "Telecom_InitializeSDK");
	}

	@Override
	public void RequestPay(final String name, final String code, final String tips, final String okInfo) {
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				Log.v("TelecomChannelPurchase", "RequestPay( name: " + name + " + code: " + code + " tips: " + tips + "okInfo: " + okInfo + " )");
				EgamePay.pay(SexyAppFrameworkActivity.instance(), code, SexyAppFrameworkActivity.GetTelecomChannelID(), new EgamePayListener(){
					public void paySuccess(String orderInfo){
						Log.v("TelecomChannelPurchase", "free of[" + orderInfo + "] successsed.");
						FirePaymentComplete(mNativeDriverPtr, 0);
					}
						
					public void payFailed(String orderInfo, int errorInt){
						Log.e("TelecomChannelPurchase", "failed! free of:[" + orderInfo + "] errorCode:" + errorInt);
						FirePaymentComplete(mNativeDriverPtr, 1);
					}

					public void payCancel(String orderInfo){
						Log.v("TelecomChannelPurchase", "Canceled! free of:[" + orderInfo + "] errorCode:");
						FirePaymentComplete(mNativeDriverPtr, 2);
					}
				});	
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	// Native methods
	public native void FirePaymentComplete(long nativeDriverPtr, int result);
}

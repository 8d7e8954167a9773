/*
 * Connects a native purchase driver to the China Mobile game billing SDK. SDK calls start on the
 * activity's UI thread, and each outcome goes back through FirePaymentComplete as 0 for success, 1
 * for failure and 2 for cancel. RequestPay stores the purchase code so that OnResume can query its
 * result if no callback has cleared it first.
 */
package com.valvizo.purchase.ChinaMobile;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.SexyAppFramework.ThirdpartyPurchaseDriver;

class ChinaMobilePurchase extends ThirdpartyPurchaseDriver {
	
	/**
	 * Code of the pending purchase, with empty meaning none. It is cleared after a result is
	 * reported, so OnResume does not report the same purchase again.
	 */
	String mPurchaseCode = "";
	
	public ChinaMobilePurchase(long nativeDriver) {
		super(nativeDriver);
	}
	
	@Override
	public void InitializeSDK() {
		Log.v("ChinaMobilePurchase", "ChinaMobile_InitializeSDK");

    	SexyAppFrameworkActivity.instance().runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				GameInterface.initializeApp(SexyAppFrameworkActivity.instance(), "植物大战僵尸2", "Valvizo Games", "");
			}
		});
	}

	@Override
	public boolean IsMusicEnable() {
		Log.v("ChinaMobilePurchase", "ChinaMobile_IsMusicEnable");
		return GameInterface.isMusicEnabled();
	}

	@Override
	public void OnExit() {
		Log.v("ChinaMobilePurchase", "ChinaMobile_OnExit");
		// The SDK runs its own exit prompt. Only a confirmed exit tells the native side to quit;
		// cancelling does nothing.
		GameInterface.exit(SexyAppFrameworkActivity.instance(), new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				Native_ExitGame(mNativeDriverPtr);
			}
			
			@Override
			public void onCancelExit() {
			}
		});
	}
	
	@Override
	public void LaunchMoreGamesWebpage()
	{
		Log.v("ChinaMobilePurchase", "ChinaMobile_LaunchMoreGamesWebpage");
		GameInterface.viewMoreGames(SexyAppFrameworkActivity.instance());
	}

	@Override
	public void OnResume() {
		Log.v("ChinaMobilePurchase", "ChinaMobile_OnResume");
		
		// Queries the SDK for a pending purchase when the app resumes. Result "1" maps to 0, "2"
		// to 1, "3" to 2, and any other value to 1; for example, "3" is reported as a cancel.
		if( mPurchaseCode != "" )
		{
			String resultCode = GameInterface.getBillingResult(mPurchaseCode);
			if ("1".equals(resultCode)) {
				Log.v("ChinaMobilePurchase", "OnResume(" +resultCode + ")");
				FirePaymentComplete(mNativeDriverPtr, 0);
			} else if("2".equals(resultCode)) {
				Log.e("ChinaMobilePurchase", "OnResume(" +resultCode + ")");
				FirePaymentComplete(mNativeDriverPtr, 1);
			} else if("3".equals(resultCode)) {
				Log.v("ChinaMobilePurchase", "OnResume(" +resultCode + ")");
				FirePaymentComplete(mNativeDriverPtr, 2);
			} else{
				Log.e("ChinaMobilePurchase", "OnResume(" +resultCode + ")");
				FirePaymentComplete(mNativeDriverPtr, 1);
			}
			mPurchaseCode = "";
		}
	}

	@Override
	public void RequestPay(String code) {
		Log.v("ChinaMobilePurchase", "ChinaMobile_RequestPay( " + code + " )");

		// The code is stored before the UI task is posted, so an OnResume that runs in between can
		// already query it.
		mPurchaseCode = code;
		SexyAppFrameworkActivity.instance().runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				// If doBilling throws, failure (1) is reported here, but mPurchaseCode stays set,
				// so a later OnResume may query it again.
				try {
					GameInterface.doBilling(
							SexyAppFrameworkActivity.instance(), true, true, code,
							new PurchaseCallBack());
			    } catch (Exception e1) {
			    	Log.e("ChinaMobilePurchase", "Catch Exception");
			    	FirePaymentComplete(mNativeDriverPtr, 1);
			        e1.printStackTrace();
			    }
			}
		});
	}

	/**
	 * Each handler clears the pending code before it reports, so OnResume skips that purchase.
	 */
	class PurchaseCallBack implements GameInterface.BillingCallback {
		@Override
	    public void onBillingSuccess(String billingIndex){
	        Log.v("ChinaMobilePurchase", "onBillingSuccess(" + billingIndex + ")");
			mPurchaseCode = "";
	        FirePaymentComplete(mNativeDriverPtr, 0);
	    }

	    @Override
	    public void onBillingFail(String billingIndex){
	        Log.e("ChinaMobilePurchase", "onBillingFail(" + billingIndex + ")");
			mPurchaseCode = "";
	        FirePaymentComplete(mNativeDriverPtr, 1);
	    }

	    @Override
	    public void onUserOperCancel(String billingIndex) {
	        Log.v("ChinaMobilePurchase", "onUserOperCancel(" + billingIndex + ")");
			mPurchaseCode = "";
	        FirePaymentComplete(mNativeDriverPtr, 2);
	    }
	}

	///////////////////////////////////////////////////////////////////////////
	// Native methods
	public native void FirePaymentComplete(long nativeDriverPtr, int result);
	public native void Native_ExitGame(long nativeDriverPtr);
}

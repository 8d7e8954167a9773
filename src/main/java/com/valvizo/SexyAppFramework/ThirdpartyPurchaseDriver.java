/*
 * Every hook is empty, or returns true in IsMusicEnable's case, so a driver that overrides nothing
 * leaves music on and ignores every request. The engine's pointer is stored for subclasses to
 * read.
 */
package com.valvizo.SexyAppFramework;

/**
 * Base of the purchase drivers that the native game engine creates with its own driver's pointer and
 * calls. Each call does nothing here; a channel's driver overrides those it serves. The newest driver
 * is the activity's: it receives the activity's resume.
 */
public class ThirdpartyPurchaseDriver {
	/**
	 * Passed in by the engine and only stored here.
	 */
	protected long mNativeDriverPtr;

	public ThirdpartyPurchaseDriver(long nativeDriver) {
		mNativeDriverPtr = nativeDriver;
		// Registering in the constructor means each new driver takes over the activity's onResume
		// at once.
		SexyAppFrameworkActivity.sPurchaseDriver = this;
	}

	public void InitializeSDK() {
	}

	public void DestorySDK() {
	}

	public boolean IsMusicEnable() {
		return true;
	}

	public void OnExit() {
	}

	public void LaunchMoreGamesWebpage() {
	}

	public void OnResume() {
	}

	public void RequestPay(String code) {
	}

	/**
	 * Four-argument variant of RequestPay; like the one-argument form, it does nothing unless
	 * overridden.
	 */
	public void RequestPay(String name, String code, String tips, String okInfo) {
	}
}

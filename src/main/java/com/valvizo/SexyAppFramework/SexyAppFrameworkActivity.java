/*
 * Keeps the live activity in a static field so static code, such as GetTelecomChannelID and the
 * purchase drivers, can reach it, and passes onResume to the purchase driver created last.
 * sInstance is set in onCreate, so the static calls need onCreate to have run.
 */
package com.valvizo.SexyAppFramework;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's launcher activity, in which the native engine runs; the purchase drivers reach it
 * through instance().
 */
public class SexyAppFrameworkActivity extends Activity {
	private static final String TELECOM_CHANNEL_KEY = "TELECOM_CHANNEL_ID";
	private static SexyAppFrameworkActivity sInstance;
	/**
	 * Package-private and set only from ThirdpartyPurchaseDriver's constructor, so the driver
	 * built latest replaces any earlier one.
	 */
	static ThirdpartyPurchaseDriver sPurchaseDriver;

	public static SexyAppFrameworkActivity instance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sPurchaseDriver != null) {
			sPurchaseDriver.OnResume();
		}
	}

	/** The Telecom channel id, the manifest's TELECOM_CHANNEL_ID meta-data. */
	public static String GetTelecomChannelID() {
		try {
			ApplicationInfo info = sInstance.getPackageManager().getApplicationInfo(sInstance.getPackageName(),
					PackageManager.GET_META_DATA);
			// valueOf, because a meta-data value can be stored as a number rather than a string.
			return String.valueOf(info.metaData.get(TELECOM_CHANNEL_KEY));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

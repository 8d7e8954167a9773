/*
 * Runs the app's start as a single test: it launches the launcher activity, drives EngineDriver
 * through InitializeSDK, waits for the login and prints the config state, the login result and how
 * many native callbacks arrived. Apart from the login wait, which fails after ten seconds, it
 * asserts nothing, and the server is stopped in finally whether or not the wait succeeds.
 */
package com.valvizo.purchase.ChinaMobile;

import static com.valvizo.standin.TestEnv.await;

import android.app.Application;
import android.content.Intent;

import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.model.UserInfo;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.standin.StandInServer;
import com.valvizo.standin.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches the manifest's launcher activity under Robolectric on a phone with
 * a SIM, with the server stand-in on 127.0.0.1, then plays the native engine's part: it creates the
 * China Mobile driver with a pointer, calls InitializeSDK, and prints what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			Application app = TestEnv.phone();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			System.out.println("launching " + launch.getComponent().getClassName());
			Robolectric.buildActivity(SexyAppFrameworkActivity.class, launch).setup();

			EngineDriver driver = new EngineDriver();
			driver.InitializeSDK();
			System.out.println("SDK config loaded: " + BillingApi.isReady());
			// The session is checked for null first, because it may not exist yet right after
			// InitializeSDK.
			await(() -> BillingApi.getSession() != null && BillingApi.getSession().isLoggedIn());
			UserInfo user = BillingApi.getSession().getLoginResult();
			System.out.println("login result: uid=" + user.getUserId() + ", name=" + user.getUserName()
					+ ", login type=" + user.getLoginType());
			System.out.println("native callbacks received: " + driver.nativeCalls.size());
		} finally {
			server.stop();
		}
	}
}

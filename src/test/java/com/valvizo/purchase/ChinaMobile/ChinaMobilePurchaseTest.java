/*
 * Tests the China Mobile purchase driver through EngineDriver, which records the native callbacks,
 * in a SexyAppFrameworkActivity launched with the package's launcher intent. Each test calls
 * InitializeSDK before a purchase, except the one that checks a purchase with the SDK unstarted.
 * Results arrive as FirePaymentComplete calls carrying the driver pointer and a result code, and
 * the tests compare the recorded calls in order.
 */
package com.valvizo.purchase.ChinaMobile;

import static com.valvizo.standin.TestEnv.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.SmsManager;

import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.api.GameInterface;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.standin.StandInServer;
import com.valvizo.standin.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The China Mobile driver as the native engine calls it, in the activity launched from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ChinaMobilePurchaseTest {
	private static final String CODE = "000012345001";
	/**
	 * 4660 is EngineDriver's pointer 0x1234 in decimal; result 0 is paid, 1 is failed and, as
	 * asserted below, 2 is cancelled.
	 */
	private static final String PAID = "FirePaymentComplete(4660, 0)";
	private static final String FAILED = "FirePaymentComplete(4660, 1)";
	private StandInServer server;
	private ActivityController<SexyAppFrameworkActivity> controller;
	private EngineDriver driver;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		Application app = TestEnv.phone();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent must resolve to the engine's activity, so the manifest declares it as
		// the launcher.
		assertEquals(SexyAppFrameworkActivity.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(SexyAppFrameworkActivity.class, launch).setup();
		driver = new EngineDriver();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs the looper after the click so the driver's callback is recorded before the check.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idleFor(0);
	}

	@Test
	public void initializeSdkStartsItWithTheGamesNameAndCompany() {
		driver.InitializeSDK();
		idleFor(0);
		assertTrue(BillingApi.isReady());
		assertEquals("植物大战僵尸2", BillingApi.getInstance().getConfig().getGameName());
		assertEquals("Valvizo Games", BillingApi.getInstance().getConfig().getCpName());
	}

	@Test
	public void requestPayReportsSentUnsentAndCancelled() throws Exception {
		driver.InitializeSDK();
		driver.RequestPay(CODE);
		click(DialogInterface.BUTTON_POSITIVE);
		// Only the first purchase gets a sent result with RESULT_OK and is paid; the second gets
		// none and fails after 20000 ms, and the third is cancelled.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
				.send(controller.get(), Activity.RESULT_OK, null);
		idleFor(0);
		driver.RequestPay(CODE);
		click(DialogInterface.BUTTON_POSITIVE);
		idleFor(20000);
		driver.RequestPay(CODE);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[" + PAID + ", " + FAILED + ", FirePaymentComplete(4660, 2)]", driver.nativeCalls.toString());
	}

	@Test
	public void requestPayReportsFailureWhenBillingThrows() throws Exception {
		// the SDK was never started: doBilling throws
		TestEnv.sdkNotStarted();
		// The driver reports failure instead of letting the exception out.
		driver.RequestPay(CODE);
		assertEquals("[" + FAILED + "]", driver.nativeCalls.toString());
	}

	@Test
	public void resumeReportsAnOpenPurchaseOnce() {
		driver.InitializeSDK();
		// A resume with no open purchase reports nothing.
		controller.pause().resume();
		assertTrue(driver.nativeCalls.isEmpty());
		driver.RequestPay(CODE);
		// An unfinished purchase is reported as failed on the first resume and is then cleared, so
		// the second resume adds nothing.
		controller.pause().resume();
		controller.pause().resume();
		assertEquals("[" + FAILED + "]", driver.nativeCalls.toString());

		// a purchase still marked open whose billing the SDK has cancelled meanwhile
		GameInterface.doBilling(controller.get(), true, true, CODE, null);
		click(DialogInterface.BUTTON_NEGATIVE);
		// Marking the purchase open by hand makes resume look up the SDK's result for the code;
		// since it was cancelled, resume reports 2 rather than failure.
		driver.mPurchaseCode = CODE;
		controller.pause().resume();
		assertEquals("[" + FAILED + ", FirePaymentComplete(4660, 2)]", driver.nativeCalls.toString());
	}

	@Test
	public void exitMoreGamesAndMusicReachTheSdk() {
		driver.InitializeSDK();
		driver.OnExit();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(driver.nativeCalls.isEmpty());
		driver.OnExit();
		click(DialogInterface.BUTTON_POSITIVE);
		// Only the positive exit choice calls into the engine.
		assertEquals("[Native_ExitGame(4660)]", driver.nativeCalls.toString());

		driver.LaunchMoreGamesWebpage();
		Intent page = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("http://api.game.example/egsb/moreGames", page.getDataString());

		AudioManager audio = controller.get().getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// The driver's music flag follows the ringer mode, as GameInterface's does.
		assertTrue(driver.IsMusicEnable());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertFalse(driver.IsMusicEnable());
	}
}

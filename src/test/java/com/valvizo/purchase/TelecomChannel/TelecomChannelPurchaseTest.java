package com.valvizo.purchase.TelecomChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import cn.egame.terminal.smspay.EgamePay;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Telecom driver as the native engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class TelecomChannelPurchaseTest {
	private final List<Integer> results = new ArrayList<Integer>();

	@Test
	public void requestPayPaysWithTheManifestsChannelAndReportsTheAnswer() {
		Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup();
		TelecomChannelPurchase driver = new TelecomChannelPurchase(7L) {
			@Override
			public void FirePaymentComplete(long nativeDriverPtr, int result) {
				results.add(result);
			}
		};
		driver.RequestPay("Sun pack", "TOOL1", "1000 suns", "Paid");
		assertEquals("TOOL1", EgamePay.getLastCode());
		assertEquals("80010001", EgamePay.getLastChannelId());
		// The pay call is made on the main looper's thread.
		assertSame(Looper.getMainLooper().getThread(), EgamePay.getLastThread());
		// The first call, with no answer set, reported 1; the preset answers then give 0 for PAID
		// and 2 for CANCELLED.
		EgamePay.setNextAnswer(EgamePay.PAID);
		driver.RequestPay("Sun pack", "TOOL1", "1000 suns", "Paid");
		EgamePay.setNextAnswer(EgamePay.CANCELLED);
		driver.RequestPay("Sun pack", "TOOL1", "1000 suns", "Paid");
		assertEquals("[1, 0, 2]", results.toString());
	}
}

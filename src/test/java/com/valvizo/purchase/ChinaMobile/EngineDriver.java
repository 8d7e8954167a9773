/*
 * Subclasses ChinaMobilePurchase with the fixed pointer 0x1234 and overrides its two engine
 * callbacks to append each call to nativeCalls as "name(args)" and print it, so tests compare
 * calls by their string form.
 */
package com.valvizo.purchase.ChinaMobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the native game engine's part for the China Mobile driver: the engine creates the driver with
 * its pointer and implements the two native calls, which are recorded here (and printed by the start).
 */
class EngineDriver extends ChinaMobilePurchase {
	static final long NATIVE_POINTER = 0x1234L;
	/**
	 * Filled in call order; tests compare its toString output.
	 */
	final List<String> nativeCalls = new ArrayList<String>();

	EngineDriver() {
		super(NATIVE_POINTER);
	}

	@Override
	public void FirePaymentComplete(long nativeDriverPtr, int result) {
		record("FirePaymentComplete(" + nativeDriverPtr + ", " + result + ")");
	}

	@Override
	public void Native_ExitGame(long nativeDriverPtr) {
		record("Native_ExitGame(" + nativeDriverPtr + ")");
	}

	private void record(String call) {
		nativeCalls.add(call);
		System.out.println("native callback: " + call);
	}
}

package com.valvizo.pvz2cthdxl;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

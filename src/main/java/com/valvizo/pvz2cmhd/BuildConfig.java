package com.valvizo.pvz2cmhd;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

package com.valvizo.pvz2cthdwdj;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

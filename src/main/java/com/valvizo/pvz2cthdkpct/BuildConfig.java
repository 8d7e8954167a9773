package com.valvizo.pvz2cthdkpct;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.valvizo.pvz2cthdxm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

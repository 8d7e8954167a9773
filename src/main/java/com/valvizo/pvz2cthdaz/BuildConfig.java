package com.valvizo.pvz2cthdaz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

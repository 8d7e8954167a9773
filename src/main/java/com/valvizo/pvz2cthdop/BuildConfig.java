package com.valvizo.pvz2cthdop;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

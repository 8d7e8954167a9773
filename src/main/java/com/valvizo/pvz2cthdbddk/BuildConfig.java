package com.valvizo.pvz2cthdbddk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

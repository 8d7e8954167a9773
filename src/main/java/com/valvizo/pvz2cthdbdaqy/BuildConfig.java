package com.valvizo.pvz2cthdbdaqy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

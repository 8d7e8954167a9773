package com.valvizo.pvz2cthdbdyx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

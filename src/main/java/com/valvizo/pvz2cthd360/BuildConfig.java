package com.valvizo.pvz2cthd360;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

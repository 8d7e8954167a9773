package com.valvizo.pvz2cthd91;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

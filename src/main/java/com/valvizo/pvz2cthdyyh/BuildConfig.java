package com.valvizo.pvz2cthdyyh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

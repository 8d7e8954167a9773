package com.valvizo.pvz2cthdcugd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

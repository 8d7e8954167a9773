package com.valvizo.pvz2cthdlxct;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.norvidor.rmt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

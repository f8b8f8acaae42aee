package com.evvotia.club;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

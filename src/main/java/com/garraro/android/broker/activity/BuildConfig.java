package com.garraro.android.broker.activity;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

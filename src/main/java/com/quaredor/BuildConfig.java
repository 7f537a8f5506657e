package com.quaredor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.syvonia.lushi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

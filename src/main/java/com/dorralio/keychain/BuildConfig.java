package com.dorralio.keychain;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

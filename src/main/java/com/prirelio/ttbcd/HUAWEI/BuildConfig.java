package com.prirelio.ttbcd.HUAWEI;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

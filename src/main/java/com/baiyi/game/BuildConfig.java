package com.baiyi.game;

public final class BuildConfig {
    public static final boolean APP_DEBUG_MODE = true;
}

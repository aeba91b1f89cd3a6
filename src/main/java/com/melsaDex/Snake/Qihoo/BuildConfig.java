package com.melsaDex.Snake.Qihoo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

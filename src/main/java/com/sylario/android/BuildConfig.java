package com.sylario.android;

public final class BuildConfig {
}

/*
 * Provides a Function1 that takes MutablePreferences and passes the millisecond value captured at
 * construction, boxed as a Long, to its e method under HeartBeatInfoStorage.b, returning null.
 */
package com.google.firebase.heartbeatinfo;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.jvm.functions.Function1;

public final class g implements Function1 {
    public final long e;

    public g(long millis) {
        this.e = millis;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Preferences.Key<Long> key = HeartBeatInfoStorage.b;
        ((MutablePreferences) obj).e(key, Long.valueOf(this.e));
        return null;
    }
}

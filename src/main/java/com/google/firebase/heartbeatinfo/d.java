/*
 * Provides a preferences edit step as a Function1: invoke treats its argument as
 * MutablePreferences, passes the date captured at construction to its e method under
 * HeartBeatInfoStorage.d, then calls the storage's h with the same preferences and date, and
 * returns null.
 */
package com.google.firebase.heartbeatinfo;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.jvm.functions.Function1;

public final class d implements Function1 {
    public final HeartBeatInfoStorage e;
    public final String l;

    public d(HeartBeatInfoStorage heartBeatInfoStorage, String date) {
        this.e = heartBeatInfoStorage;
        this.l = date;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        HeartBeatInfoStorage heartBeatInfoStorage = this.e;
        String date = this.l;
        MutablePreferences mutablePreferences = (MutablePreferences) obj;
        Preferences.Key<Long> key = HeartBeatInfoStorage.b;
        heartBeatInfoStorage.getClass();
        mutablePreferences.e(HeartBeatInfoStorage.d, date);
        heartBeatInfoStorage.h(mutablePreferences, date);
        return null;
    }
}

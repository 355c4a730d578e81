/*
 * Provides a Function1 edit step that updates a MutablePreferences for a date, carrying the
 * storage, the current date, a user agent and the key of a date set. When the value under dateKey
 * already matches currentDate, it acts only if the storage's e returns a key whose a differs from
 * the user agent. Otherwise it updates the count, adds the date to the set and passes the date to
 * f under dateKey.
 */
package com.google.firebase.heartbeatinfo;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.google.firebase.datastorage.JavaDataStorageKt;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {
    public final String l;
    public final Preferences.Key<Set<String>> n;
    public final HeartBeatInfoStorage e;
    public final String m;

    public e_2(HeartBeatInfoStorage heartBeatInfoStorage, String currentDate, String userAgent, Preferences.Key<Set<String>> datesKey) {
        this.e = heartBeatInfoStorage;
        this.l = currentDate;
        this.m = userAgent;
        this.n = datesKey;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        HashSet hashSet;
        HeartBeatInfoStorage heartBeatInfoStorage = this.e;
        String currentDate = this.l;
        String userAgent = this.m;
        Preferences.Key<Set<String>> datesKey = this.n;
        MutablePreferences mutablePreferences = (MutablePreferences) obj;
        Preferences.Key<Long> millisKey = HeartBeatInfoStorage.b;
        heartBeatInfoStorage.getClass();
        Preferences.Key<String> dateKey = HeartBeatInfoStorage.d;
        long count;
        if (((String) JavaDataStorageKt.a(mutablePreferences, dateKey, "")).equals(currentDate)) {
            Preferences.Key storedKey = heartBeatInfoStorage.e(mutablePreferences, currentDate);
            if (storedKey != null && !storedKey.a.equals(userAgent)) {
                // The storage object is the lock, so this h call and the set update cannot
                // interleave with other code synchronized on the same storage.
                synchronized (heartBeatInfoStorage) {
                    heartBeatInfoStorage.h(mutablePreferences, currentDate);
                    // A new HashSet copy is made before currentDate is added, so the collection
                    // returned by the lookup is never changed in place.
                    hashSet = new HashSet((Collection) JavaDataStorageKt.a(mutablePreferences, datesKey, new HashSet()));
                    hashSet.add(currentDate);
                    mutablePreferences.f(datesKey, hashSet);
                }
                return null;
            }
            return null;
        }
        Preferences.Key<Long> countKey = HeartBeatInfoStorage.c;
        long longValue = ((Long) JavaDataStorageKt.a(mutablePreferences, countKey, 0L)).longValue();
        long incremented = longValue + 1;
        // The storage's a supplies a replacement only when the count reaches exactly 30 after
        // incrementing. For example, a stored 29 gives 30, so count becomes a's result. A stored 5
        // keeps 5, and then 6 goes to f under countKey.
        if (incremented == 30) {
            count = heartBeatInfoStorage.a(mutablePreferences);
        } else {
            count = longValue;
        }
        hashSet = new HashSet((Collection) JavaDataStorageKt.a(mutablePreferences, datesKey, new HashSet()));
        hashSet.add(currentDate);
        mutablePreferences.f(datesKey, hashSet);
        mutablePreferences.f(countKey, count + 1);
        mutablePreferences.f(dateKey, currentDate);
        return null;
    }
}

/*
 * Provides a Function1 pass over every Set-valued entry of the map returned by the preferences' a
 * method, checking each set for the date that the storage's d gives for the current time. Entries
 * without that date go to the preferences' d. Entries with it get a one-element unmodifiable set
 * holding only that date. The number of entries kept then goes under countKey, or countKey goes to
 * d when none are kept.
 */
package com.google.firebase.heartbeatinfo;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class f implements Function1 {
    public final HeartBeatInfoStorage e;

    public f(HeartBeatInfoStorage heartBeatInfoStorage) {
        this.e = heartBeatInfoStorage;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MutablePreferences mutablePreferences = (MutablePreferences) obj;
        HeartBeatInfoStorage heartBeatInfoStorage = this.e;
        Preferences.Key<Long> countKey = HeartBeatInfoStorage.c;
        long count = 0L;

        Iterator it = mutablePreferences.a().entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() instanceof Set) {
                Preferences.Key entryKey = (Preferences.Key) entry.getKey();
                Set set = (Set) entry.getValue();

                long currentTimeMillis = System.currentTimeMillis();
                String date = heartBeatInfoStorage.d(currentTimeMillis);
                // The date is recomputed from System.currentTimeMillis for each entry. For
                // example, with three set entries of which two hold that date, count ends at 2.
                if (!set.contains(date)) {
                    mutablePreferences.d(entryKey);
                } else {
                    // keep only the current date under this key
                    Set<String> kept = new HashSet<>(1);
                    kept.add(Objects.requireNonNull(date));
                    mutablePreferences.e(entryKey, Collections.unmodifiableSet(kept));
                    count++;
                }
            }
        }
        if (count == 0L) {
            mutablePreferences.d(countKey);
        } else {
            mutablePreferences.e(countKey, count);
        }
        return null;
    }
}

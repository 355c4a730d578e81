/*
 * Stand-in for the OpenConnect engine's profile registry (app.openconnect.core.ProfileManager):
 * the engine isn't served. Profiles are the "profile-<uuid>" SharedPreferences files; only the
 * members the app calls.
 */
package app.openconnect.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.openconnect.VpnProfile;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

public class ProfileManager {
    private static final String PROFILE_PREFIX = "profile-";

    /** Known profiles by uuid string. */
    public static HashMap<String, VpnProfile> a = new HashMap<>();
    /** The application context, set by d(context). */
    public static Context b;
    /** The profile whose tunnel is up, or null. */
    public static VpnProfile c;

    /** Loads the saved profiles: every "profile-*" preferences file that holds a uuid. */
    public static synchronized void d(Context context) {
        b = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        a = new HashMap<>();
        File prefsDir = new File(b.getApplicationInfo().dataDir, "shared_prefs");
        String[] files = prefsDir.list();
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (!file.startsWith(PROFILE_PREFIX) || !file.endsWith(".xml")) {
                continue;
            }
            SharedPreferences prefs = b.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE);
            String uuid = prefs.getString("profile_uuid", null);
            if (uuid == null) {
                continue;
            }
            VpnProfile profile = new VpnProfile();
            profile.e = prefs;
            profile.m = UUID.fromString(uuid);
            profile.l = prefs.getString("profile_name", null);
            a.put(uuid, profile);
        }
    }

    public static synchronized Collection<VpnProfile> getProfiles() {
        return a.values();
    }

    /** The profile with this name, or null. */
    public static synchronized VpnProfile b(String name) {
        for (VpnProfile profile : a.values()) {
            if (name.equals(profile.l)) {
                return profile;
            }
        }
        return null;
    }

    /** The i-th candidate name for a new profile. */
    public static String e(int i) {
        return i == 0 ? "New Profile" : "New Profile (" + i + ")";
    }

    /** The connected profile's tunnel has gone down. */
    public static synchronized void g() {
        c = null;
    }
}

/*
 * Stand-in for the OpenConnect engine's profile (app.openconnect.VpnProfile): the engine isn't
 * served. A profile is a SharedPreferences file "profile-<uuid>"; only the fields the app uses.
 */
package app.openconnect;

import android.content.SharedPreferences;

import java.util.UUID;

public class VpnProfile {
    /** The profile's preferences file. */
    public SharedPreferences e;
    /** The profile's name. */
    public String l;
    /** The profile's id. */
    public UUID m;

    public VpnProfile() {
    }
}

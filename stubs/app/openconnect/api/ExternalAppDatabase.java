/*
 * Stand-in for the OpenConnect engine's list of external apps allowed to control the VPN
 * (app.openconnect.api.ExternalAppDatabase): the engine isn't served. The list is the string set
 * that ConfirmDialog keeps under "PREFERENCES_KEY" in the default shared preferences.
 */
package app.openconnect.api;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class ExternalAppDatabase {
    private final Context context;

    public ExternalAppDatabase(Context context) {
        this.context = context;
    }

    /** A modifiable copy of the approved packages. */
    public Set<String> a() {
        Set<String> saved = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("PREFERENCES_KEY", new HashSet<String>());
        return new HashSet<>(saved);
    }
}

package com.sylario.android;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.sylario.android.service.OpenVpnService;

/**
 * Opened by VpnManager.openProfile with the profile's uuid under "<packageName>.UUID". Asks for the
 * user's VPN consent if it isn't given yet, then starts OpenVpnService for that profile and closes.
 */
public class GrantPermissionsActivity extends Activity {
    /**
     * Matched in onActivityResult to tell the consent result from other results.
     */
    private static final int REQUEST_VPN = 0;
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(getPackageName() + ".UUID");
        // Null means consent is already granted; the result path then runs directly with
        // RESULT_OK.
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, REQUEST_VPN);
        } else {
            onActivityResult(REQUEST_VPN, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused dialog or a missing uuid starts nothing, and the activity finishes either way.
        if (requestCode == REQUEST_VPN && resultCode == RESULT_OK && uuid != null) {
            Intent start = new Intent(this, OpenVpnService.class);
            start.putExtra(getPackageName() + ".UUID", uuid);
            startService(start);
        }
        finish();
    }
}

/*
 * Runs an activity that asks the user whether the package that started it may be added to a stored
 * set of packages. Each time the activity resumes, it builds and shows an alert with the caller's
 * icon and label, keeps OK disabled until the checkbox is ticked, and dismisses that alert on
 * pause. OK adds the caller to the set read through ExternalAppDatabase, saves it to the default
 * shared preferences and finishes with RESULT_OK. Cancel or Back finish with RESULT_CANCELED.
 */
package com.sylario.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.openconnect.api.ExternalAppDatabase;

import java.util.Set;

public class ConfirmDialog extends Activity implements CompoundButton.OnCheckedChangeListener, DialogInterface.OnClickListener {
    /**
     * Set in onResume from getCallingPackage and read when OK is pressed.
     */
    public String callingPackage;
    public AlertDialog dialog;
    public Button positiveButton;

    @Override
    public final void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the checkbox toggles OK, which undoes the disable applied in onShow.
        this.positiveButton.setEnabled(isChecked);
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            ExternalAppDatabase database = new ExternalAppDatabase(this);
            String packageName = this.callingPackage;
            Set<String> prevPackages = database.a();
            // The calling package is added to the set returned by database.a(), and the whole set
            // is saved under PREFERENCES_KEY. Adding a package that is already present leaves the
            // set unchanged.
            prevPackages.add(packageName);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putStringSet("PREFERENCES_KEY", prevPackages);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so finish does not wait for the write.
            edit.apply();
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (button == DialogInterface.BUTTON_NEGATIVE) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onResume shows a new dialog, so this one goes.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            this.callingPackage = getCallingPackage();
            // getCallingPackage is null when the activity was not started with
            // startActivityForResult, so there is no caller to approve and the activity closes.
            if (this.callingPackage == null) {
                finish();
                return;
            }
            PackageManager packageManager = getPackageManager();
            // An unknown package makes this throw NameNotFoundException. That failure, and any
            // other failure while building the dialog, reaches the catch, which finishes the
            // activity.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.callingPackage, 0);
            View content = View.inflate(this, R.layout.api_confirm, null);
            ((ImageView) content.findViewById(R.id.icon)).setImageDrawable(applicationInfo.loadIcon(packageManager));
            ((TextView) content.findViewById(R.id.prompt)).setText(getString(R.string.api_confirm_prompt, new Object[]{applicationInfo.loadLabel(packageManager), getString(R.string.app_name)}));
            ((CompoundButton) content.findViewById(R.id.check)).setOnCheckedChangeListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(content);
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setPositiveButton(android.R.string.ok, this);
            builder.setNegativeButton(android.R.string.cancel, this);
            AlertDialog create = builder.create();
            this.dialog = create;
            create.setCanceledOnTouchOutside(false);
            AlertDialog alertDialog = this.dialog;
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override // android.content.DialogInterface.OnShowListener
                public final void onShow(DialogInterface dialog) {
                    ConfirmDialog confirmDialog = ConfirmDialog.this;
                    // The dialog's buttons exist only once it is shown, so OK is fetched and
                    // disabled here.
                    confirmDialog.positiveButton = confirmDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    confirmDialog.positiveButton.setEnabled(false);
                }
            });
            this.dialog.show();
        } catch (Exception unused) {
            finish();
        }
    }
}

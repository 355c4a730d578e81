/*
 * Robolectric tests of start-up, the Firestore configuration written to the store, push click
 * handling, the ConfirmDialog activity, locale switching and the device id. HostRule is the outer
 * rule (order 0) and wraps the compose rule that launches MainActivity for each test. Tests drive
 * the UI through helpers such as waitFor, await and texts, then check the store, the last started
 * intent or the screen texts.
 */
package com.sylario.android

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.widget.CheckBox
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.firebase.firestore.FirebaseFirestore
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickResult
import com.sylario.android.utils.AppPreferences
import com.sylario.android.utils.LocaleHelper
import com.sylario.android.utils.NotificationOpenedHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy

/** Start-up, remote configuration, push, ConfirmDialog and the public calls. */
@RunWith(RobolectricTestRunner::class)
class PlatformTest {
    @get:Rule(order = 0) val host = HostRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /** The app starts its store and tunnel binding, and the splash leads a new user to login. */
    @Test
    fun startShowsLoginAfterSplash() {
        app.waitFor("Welcome")
        assertEquals("app_prefs", store.mmapID())
        // The tunnel service must already be bound by the time login shows.
        assertTrue(VpnApp.vpnManager!!.serviceBound)
        assertTrue(app.texts().containsAll(listOf("Log in", "Forgot password?")))
    }

    /** Error: a new user's splash fetches the configuration; a failed fetch ends the spinner and says so. */
    @Test
    fun splashReportsFailedConfigurationFetch() {
        // Before the splash reads it, the configuration document is swapped for one from a
        // Firestore instance built through its non-public File constructor; the test expects this
        // fetch to fail.
        VpnApp.instance.documentReference = FirebaseFirestore::class.java.getDeclaredConstructor(File::class.java)
            .apply { isAccessible = true }.newInstance(File("missing.json")).collection("config").document("GOiqJqUyUVv0ZaoDTEf0")
        app.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Somethings wrong with google.", ShadowToast.getTextOfLatestToast())
        // No indeterminate progress indicator may remain after the failure.
        assertTrue(app.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty())
        assertTrue("Welcome" !in app.texts())
    }

    /** The Firestore document's fields land in the store under the app's keys. */
    @Test
    fun remoteConfigurationIsStored() {
        // Polls until the config URL is written; the later checks rely on the other fields being
        // stored by then.
        app.await { AppPreferences.getConfigUrl() != null }
        assertEquals("http://127.0.0.1:18080/api/login", AppPreferences.getConfigUrl())
        assertEquals("Monthly:9.99,Yearly:59.99", AppPreferences.getAndroidPrice())
        assertEquals("one_month,one_year", AppPreferences.getAndroidSku())
        // These two keys are read raw from the store, and sni is compared in its encoded form.
        assertEquals("support@vpnapp.example", store.decodeString("supportEmail", null))
        assertEquals("dnBuYXBwLmV4YW1wbGU=", store.decodeString("sni", null))
    }

    /**
     * Simulates a tap on a push with the given launch URL and returns the last intent the app
     * started.
     */
    private fun clickOn(url: String?): Intent {
        // A dynamic proxy serves as the notification: getLaunchURL answers url, and every other
        // method answers null.
        val shown = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotification::class.java)) { _, m, _ ->
            if (m.name == "getLaunchURL") url else null
        } as INotification
        NotificationOpenedHandler(VpnApp.instance).onClick(object : INotificationClickEvent {
            override val notification = shown
            // Reading result throws, so the handler is expected to work from the notification
            // alone.
            override val result: INotificationClickResult get() = throw UnsupportedOperationException()
        })
        // The intent is read right after onClick returns, so the handler must start it
        // synchronously.
        return startedActivities().last()
    }

    /** A tapped push opens its link, or the app; the service extension is declared for OneSignal. */
    @Test
    fun pushClickOpensLinkOrApp() {
        app.waitFor("Welcome")
        assertEquals("https://vpnapp.example/news", clickOn("https://vpnapp.example/news").dataString)
        val open = clickOn(null)
        // Without a URL, the click opens MainActivity with redirect_screen set to
        // notification_screen.
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("notification_screen", open.getStringExtra("redirect_screen"))
        val meta = VpnApp.instance.packageManager
            .getApplicationInfo(VpnApp.instance.packageName, PackageManager.GET_META_DATA).metaData
        assertEquals("com.sylario.android.utils.NotificationServiceExtension", meta.getString("com.onesignal.NotificationServiceExtension"))
    }

    /** An external app asks to use the VPN; approving stores its package. */
    @Test
    fun confirmDialogApprovesExternalApp() {
        installApp("org.example.client", "Client")
        // The calling package is set after create but before start and resume run.
        val controller = Robolectric.buildActivity(ConfirmDialog::class.java).create()
        shadowOf(controller.get()).setCallingPackage("org.example.client")
        val activity = controller.start().resume().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.dialog.isShowing)
        activity.dialog.findViewById<CheckBox>(R.id.check)!!.isChecked = true
        activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Approval must end with RESULT_OK and leave the caller as the only entry under
        // PREFERENCES_KEY in the default preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(setOf("org.example.client"),
            PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("PREFERENCES_KEY", null))
    }

    /** setLocale stores and applies the language; getDeviceId gives ANDROID_ID, else a stable id. */
    @Test
    fun localeAndDeviceId() {
        // setLocale returns a context using the new language and stores its code under
        // app_language.
        val context = LocaleHelper.setLocale(VpnApp.instance, "de")
        assertEquals("de", context.resources.configuration.locales[0].language)
        assertEquals("de", store.decodeString("app_language", null))
        // With ANDROID_ID cleared, getDeviceId must derive an id that repeats across calls and
        // parses as a UUID.
        Settings.Secure.putString(VpnApp.instance.contentResolver, Settings.Secure.ANDROID_ID, null)
        val derived = VpnApp.instance.getDeviceId()
        assertEquals(derived, VpnApp.instance.getDeviceId())
        // Once ANDROID_ID is set, it is returned unchanged in place of the derived id.
        Settings.Secure.putString(VpnApp.instance.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", VpnApp.instance.getDeviceId())
        assertNotNull(java.util.UUID.fromString(derived))
    }
}

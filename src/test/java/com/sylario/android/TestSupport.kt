package com.sylario.android

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import com.tencent.mmkv.MMKV
import com.sylario.android.utils.AppPreferences
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * The host's part of the app's start for each test, as an outer rule before MainActivity starts:
 * the stand-in backend on loopback and androidx.startup's provider (WorkManager); [seed] runs
 * last (a stored session, for tests that reopen a logged-in app). Robolectric keeps static state
 * between tests, so WorkManager and the startup record are dropped before and after each test.
 */
class HostRule(private val seed: () -> Unit = {}) : ExternalResource() {
    private var backend: List<BackendServer> = emptyList()

    // Startup state is dropped before the provider runs, so androidx.startup initialises afresh
    // for this test.
    override fun before() {
        backend = AppStart.startBackend()
        forgetStartup()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.sylario.android.androidx-startup")
        // Runs after the provider, just before the activity rule starts MainActivity.
        seed()
    }

    override fun after() {
        backend.forEach { it.stop() }
        // Cleared again so the next test starts without this test's WorkManager.
        forgetStartup()
    }

    // Nulls private static singletons by name. A renamed field in those libraries throws
    // NoSuchFieldException here.
    private fun forgetStartup() = listOf(WorkManagerImpl::class.java to "sDelegatedInstance",
        WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance").forEach { (type, field) ->
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}

/**
 * Throws if the app has not set up its store.
 */
val store: MMKV get() = AppPreferences.store!!

fun AppRule.texts() = AppStart.screenTexts(activity.window.decorView)

/** Waits (up to [seconds]) until a text containing [text] is on screen. */
fun AppRule.waitFor(text: String, seconds: Long = 10) =
    waitUntil(seconds * 1000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Waits (up to [seconds]) until [condition] holds, letting the app's main thread run meanwhile. */
fun AppRule.await(seconds: Long = 10, condition: () -> Boolean) = waitUntil(seconds * 1000) { waitForIdle(); condition() }

/** Taps the first clickable element showing [text]. */
fun AppRule.click(text: String) = onAllNodes(hasText(text) and hasClickAction())[0].performClick()

/** Taps the first clickable element described as [description] (icons). */
fun AppRule.tap(description: String) = onAllNodes(hasContentDescription(description) and hasClickAction())[0].performClick()

/** Types into the [index]th text field on screen. */
fun AppRule.type(index: Int, text: String) = onAllNodes(hasSetTextAction())[index].performTextInput(text)

/** From the login screen: logs in and waits for the home screen. */
fun AppRule.logIn(email: String = "demo@vpnapp.example", password: String = "Demo1234") {
    waitFor("Log in")
    type(0, email)
    type(1, password)
    click("Log in")
    // "Not protected" appears only once home has loaded.
    waitFor("Not protected")
}

/** Installs another app on the device. */
fun installApp(name: String, label: String) = shadowOf(VpnApp.instance.packageManager).installPackage(PackageInfo().apply {
    packageName = name
    applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
})

/** The activities the app asked to start since the last call, oldest first. */
fun startedActivities(): List<Intent> =
    generateSequence { shadowOf(VpnApp.instance).nextStartedActivity }.toList()

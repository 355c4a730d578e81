package com.sylario.android

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.Lifecycle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sylario.android.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/** Log in, sign up, forgot password and auto logout, with their error replies. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * HostRule runs first, so its setup is in place before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0) val host = HostRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /** Logging in shows home and leaves the session, the Android servers, the banners and the AutoLogout job. */
    @Test
    fun logInSavesSessionAndShowsHome() {
        app.logIn()
        assertTrue(store.decodeBool("is_logged_in", false))
        assertEquals(3, store.decodeInt("user_type", 0))
        assertEquals(6, AppPreferences.getServersData()!!.size) // the "ios" server is left out
        assertTrue(store.decodeString("app_banner_data", "")!!.contains("slider_images"))
        val work = WorkManager.getInstance(VpnApp.instance).getWorkInfosForUniqueWork("AutoLogout").get()
        // single() also checks that exactly one AutoLogout job is queued.
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        assertTrue(app.texts().contains("Germany - Frankfurt"))
    }

    /** Error reply: a wrong password shows the server's message and no session. */
    @Test
    fun wrongPasswordShowsServerMessage() {
        app.waitFor("Log in")
        // Field indices follow the on-screen order: 0 is email, 1 is password.
        app.type(0, "demo@vpnapp.example")
        app.type(1, "Wrong1234")
        app.click("Log in")
        app.waitFor("Invalid email or password.")
        assertTrue(!store.decodeBool("is_logged_in", false))
    }

    /** An unverified account is told so and can have the verification mail sent again. */
    @Test
    fun unverifiedAccountCanResendVerification() {
        app.waitFor("Log in")
        app.type(0, "pending@vpnapp.example")
        app.type(1, "Pending1234")
        app.click("Log in")
        app.waitFor("Please verify your email address")
        app.click("Resend verification email")
        app.await { ShadowToast.getTextOfLatestToast() == "Email sent successfully" }
    }

    /** Signing up leads to the verification screen for the new address. */
    @Test
    fun signUpLeadsToVerification() {
        app.waitFor("Log in")
        app.click("Sign up")
        app.waitFor("Create account")
        app.type(0, "new@vpnapp.example")
        app.type(1, "Secret123")
        // Index 2 is the confirmation field and matches index 1.
        app.type(2, "Secret123")
        app.click("Create account")
        app.waitFor("We sent a verification link to new@vpnapp.example")
        app.click("Go to login")
        app.waitFor("Welcome")
    }

    /** Error reply: signing up with a taken address shows the server's message. */
    @Test
    fun duplicateSignUpShowsServerMessage() {
        app.waitFor("Log in")
        app.click("Sign up")
        app.waitFor("Create account")
        app.type(0, "demo@vpnapp.example")
        // An address that is valid in form, so the only error left to show is the server's reply.
        app.type(1, "Secret123")
        app.type(2, "Secret123")
        app.click("Create account")
        app.waitFor("An account with this email already exists.")
    }

    /** A password reset for a known address leads to the verification screen. */
    @Test
    fun forgotPasswordLeadsToVerification() {
        app.waitFor("Log in")
        app.click("Forgot password?")
        app.waitFor("Reset Password")
        app.type(0, "demo@vpnapp.example")
        app.click("Reset Password")
        app.waitFor("We sent a verification link to demo@vpnapp.example")
    }

    /** Error reply: an unknown address shows the server's message. */
    @Test
    fun unknownEmailResetShowsServerMessage() {
        app.waitFor("Log in")
        app.click("Forgot password?")
        app.waitFor("Reset Password")
        app.type(0, "nobody@vpnapp.example")
        app.click("Reset Password")
        app.waitFor("No account found for this email.")
    }

    /** 12 hours after login the AutoLogout job raises the flag; on resume the app returns to login. */
    @Test
    fun autoLogoutReturnsToLoginOnResume() {
        app.logIn()
        // 12 hours on: WorkManager's own processor runs the job (its scheduler waits on the wall clock).
        val work = WorkManager.getInstance(VpnApp.instance).getWorkInfosForUniqueWork("AutoLogout").get().single()
        val processor = WorkManagerImpl.getInstance(VpnApp.instance).processor
        // Generation 0 is the first enqueue of this work. join only waits for startWork to return,
        // so the flag is still polled below.
        thread { processor.startWork(StartStopToken(WorkGenerationalId(work.id.toString(), 0))) }.join()
        app.await { store.decodeBool("should_auto_logout", false) }
        // Dropping to STARTED and then RESUMED makes the activity go through onResume again.
        app.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        app.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        app.await { "Welcome" in app.texts() }
    }
}

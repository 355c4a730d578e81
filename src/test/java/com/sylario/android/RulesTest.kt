/*
 * Checks rules that run without Android: Gson parsing of a login reply's banner block, the
 * byte-count and elapsed-time formatters on OpenVpnService, and three form actions. Each action
 * gets its error messages, a send callback that here records into a list, and Compose state
 * holders it writes errors into. A test invokes the action, then reads those states and the list;
 * every test builds its own objects.
 */
package com.sylario.android

import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.sylario.android.model.LoginResponse
import com.sylario.android.service.OpenVpnService
import com.sylario.android.ui.screens.auth.EmailValidationAction
import com.sylario.android.ui.screens.auth.FormValidationAction
import com.sylario.android.ui.screens.auth.LoginSubmitAction
import com.sylario.android.utils.ZFValidations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pure rules the app rests on, on the plain JVM (no Android runtime needed). */
class RulesTest {
    private fun login(json: String) = Gson().fromJson(json, LoginResponse::class.java)

    @Test
    fun bannerDataIsParsedOnlyFromAWellFormedObject() {
        val banners = login("""{"banner_data":{"display_type":"slider","slider_images":
            [{"img":"a.png","onclick_url":"https://x.test","slider_priority":2},{"img":"b.png"}]}}""").banner_data!!
        assertEquals("slider", banners.display_type)
        // The second image has no slider_priority and reads as 0, and the images keep their JSON
        // order.
        assertEquals(listOf("a.png" to 2, "b.png" to 0), banners.slider_images!!.map { it.img to it.slider_priority })
        // The server sends [] or "" when there are no banners; a bad object must not fail the login.
        assertNull(login("""{"banner_data":[]}""").banner_data)
        assertNull(login("""{"banner_data":""}""").banner_data)
        // Even an object whose slider_images is a string rather than an array yields no banner at
        // all, not a partly filled one.
        assertNull(login("""{"banner_data":{"slider_images":"none"}}""").banner_data)
        assertNull(login("""{}""").banner_data)
    }

    @Test
    fun trafficFiguresSwitchUnitAtTheBoundary() {
        assertEquals("999 B", OpenVpnService.humanReadableByteCount(999, true))
        assertEquals("1.0 kB", OpenVpnService.humanReadableByteCount(1000, true))
        assertEquals("1.0 KiB", OpenVpnService.humanReadableByteCount(1024, false))
        // The unit moves up before rounding could show 1000.0 kB: 999_950 becomes 1.0 MB, while
        // 999_949 / 1000 = 999.949 stays at 999.9 kB.
        assertEquals("1.0 MB", OpenVpnService.humanReadableByteCount(999_950, true))
        assertEquals("999.9 kB", OpenVpnService.humanReadableByteCount(999_949, true))
        // 8e18 fits in a Long (its maximum is about 9.22e18) and comes out in EB.
        assertEquals("8.0 EB", OpenVpnService.humanReadableByteCount(8_000_000_000_000_000_000, true))
    }

    @Test
    fun elapsedTimeIsHoursMinutesSecondsNeverNegative() {
        // Input is milliseconds, floored to whole seconds: 999 ms gives 0 s, and 3_661_999 ms is
        // 3661 s = 1 h 1 min 1 s.
        assertEquals("00:00:00", OpenVpnService.formatElapsedTime(999))
        assertEquals("01:01:01", OpenVpnService.formatElapsedTime(3_661_999))
        // 360_000_000 ms is 100 h, so hours neither wrap at 24 nor stop at two digits; a negative
        // input shows as zero.
        assertEquals("100:00:00", OpenVpnService.formatElapsedTime(360_000_000))
        assertEquals("00:00:00", OpenVpnService.formatElapsedTime(-5_000))
    }

    @Test
    fun loginSubmitFlagsEachEmptyFieldAndSendsNothing() {
        val sent = mutableListOf<Pair<String, String>>()
        val emailError = mutableStateOf<String>("")
        val passwordError = mutableStateOf<String>("")
        fun submit(email: String, password: String) = LoginSubmitAction(email, "Email is required", password,
            "Password is required", { e, p -> sent += e to p }, emailError, passwordError).invoke()

        // Both empty fields are flagged by one call; checking does not stop at the first.
        submit("", "")
        assertEquals("Email is required" to "Password is required", emailError.value to passwordError.value)
        // Cleared so the next assertion sees only what the second submit writes.
        emailError.value = ""; passwordError.value = ""
        submit("a@b.test", "")
        assertEquals("" to "Password is required", emailError.value to passwordError.value)
        assertTrue(sent.isEmpty())
        submit("a@b.test", "secret")
        assertEquals(listOf("a@b.test" to "secret"), sent)
    }

    @Test
    fun signUpFormChecksEveryFieldBeforeSubmitting() {
        val sent = mutableListOf<Pair<String, String>>()
        val email = mutableStateOf(""); val password = mutableStateOf(""); val confirm = mutableStateOf("")
        val errors = List(3) { mutableStateOf<String?>(null) }
        // Six messages in order: email missing, email invalid, password missing, password too
        // short, confirmation missing, mismatch; then the callback, and each field state followed
        // by its error state.
        val form = FormValidationAction("noEmail", "badEmail", "noPassword", "short", "noConfirm", "mismatch",
            { e, p -> sent += e to p }, email, errors[0], password, errors[1], confirm, errors[2])

        form()
        assertEquals(listOf("noEmail", "noPassword", "noConfirm"), errors.map { it.value })
        email.value = "user@host"; password.value = "1234567"; confirm.value = "12345678"
        // "user@host" has no dot after the @, the 7-character password is too short, and the
        // confirmation differs, so each field gets its second message.
        form()
        assertEquals(listOf("badEmail", "short", "mismatch"), errors.map { it.value })
        assertTrue(sent.isEmpty())
        // The confirmation still holds 12345678, so with this 8-character password and a dotted
        // domain every check passes and the pair is sent once.
        email.value = "user@host.test"; password.value = "12345678"
        form()
        assertEquals(listOf("user@host.test" to "12345678"), sent)
    }

    @Test
    fun emailIsRequiredAndMustHaveADomainWithADot() {
        val sent = mutableListOf<String>()
        val email = mutableStateOf("")
        val error = mutableStateOf<String>("")
        val action = EmailValidationAction("empty", "invalid", { sent += it; Unit }, email, error)

        action.invoke()
        assertEquals("empty", error.value)
        email.value = "user@host"
        action.invoke()
        assertEquals("invalid", error.value)
        assertFalse(ZFValidations.isValidEmail("user@host"))
        assertTrue(sent.isEmpty())
        // Dots and a plus in the local part and a multi-level domain are accepted.
        email.value = "user.name+tag@mail.host.test"
        action.invoke()
        assertTrue(ZFValidations.isValidEmail(email.value))
        assertEquals(listOf("user.name+tag@mail.host.test"), sent)
    }
}

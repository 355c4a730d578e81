package com.sylario.android.utils

import android.util.Patterns

/** Field checks shared by the forms. */
object ZFValidations {
    /**
     * matches() needs the whole string to fit the pattern, so spaces around an address fail.
     */
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

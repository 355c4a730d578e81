package com.sylario.android.utils

/** Fixed texts of the forgot-password form. */
object SylaRioStrings {
    /**
     * Fixed strings, not resources, so they are not translated.
     */
    const val Email = "Email"
    const val INVALID_EMAIL = "Invalid email address"
}

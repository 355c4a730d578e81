package com.sylario.android.model

/**
 * Reveals the app's hidden strings. Here it is a pass-through: the text comes back unchanged and
 * the key is not used, so stored values are the plain text (Base64-wrapped by the callers).
 */
object Encryption {
    @JvmStatic
    fun EncryptOrDecrypt(text: String?, key: String?): String? {
        // A null text comes back null, so callers must handle null.
        return text
    }
}

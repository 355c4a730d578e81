package com.sylario.android.ui.screens.auth

import androidx.compose.runtime.MutableState

/**
 * Change handler of an e-mail field: stores the typed text and clears the field's error, so a
 * message from the last submit disappears as soon as the user edits the field.
 */
class EmailChangeLambda(
    val emailState: MutableState<String>,
    val errorState: MutableState<String?>,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        emailState.value = value
        // The error is cleared on every edit, even when the new text is still invalid.
        errorState.value = null
    }
}

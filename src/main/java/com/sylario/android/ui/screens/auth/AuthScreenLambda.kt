/*
 * Renders password-visibility icon buttons and forwards login calls, choosing behaviour by id.
 * Content reads the captured object as Boolean state and invoke reads it as a LoginViewModel, so a
 * mismatched pairing throws ClassCastException.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.sylario.android.R

// Password visibility toggles of the login and sign-up screens (ids 0-5) and the login submit action.
internal class AuthScreenLambda(val id: Int, val captured: Any) :
    Function2<Any?, Any?, Any?> {
    @Composable
    fun Content() {
        // Ids outside 0 to 5 draw nothing.
        when (id) {
            // remember keeps one click action across recompositions, and the button passes the
            // same state on to icon id 1.
            0 -> { IconButton(onClick = remember { ToggleStateAction(captured as MutableState<Boolean>, 0) }) { AuthScreenLambda(1, captured).Content() } }
            // When the state is true this shows ic_visibility with the hide_password label,
            // otherwise ic_visibility_off with show_password.
            1 -> { Icon(painter = painterResource(id = if ((captured as State<Boolean>).value) R.drawable.ic_visibility else R.drawable.ic_visibility_off), contentDescription = if ((captured as State<Boolean>).value) stringResource(R.string.hide_password) else stringResource(R.string.show_password), tint = Color.Gray) }
            2 -> { Icon(painter = painterResource(id = if ((captured as State<Boolean>).value) R.drawable.ic_visibility else R.drawable.ic_visibility_off), contentDescription = stringResource(R.string.toggle_password_visibility), tint = Color.Gray) }
            // Buttons 3 and 4 differ from button 0 only in the tag given to ToggleStateAction and
            // the icon id they nest.
            3 -> { IconButton(onClick = remember { ToggleStateAction(captured as MutableState<Boolean>, 1) }) { AuthScreenLambda(2, captured).Content() } }
            4 -> { IconButton(onClick = remember { ToggleStateAction(captured as MutableState<Boolean>, 2) }) { AuthScreenLambda(5, captured).Content() } }
            5 -> { Icon(painter = painterResource(id = if ((captured as State<Boolean>).value) R.drawable.ic_visibility else R.drawable.ic_visibility_off), contentDescription = stringResource(R.string.toggle_password_visibility), tint = Color.Gray) }
        }
    }

    /**
     * Null or non-String arguments fail the casts before login is reached.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (captured as LoginViewModel).login((p1 as String), (p2 as String))
        return Unit
    }
}

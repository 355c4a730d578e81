/*
 * Checks the email and password captured at construction each time it is invoked. Each empty field
 * gets its error message written into its own error state, and onLogin is called with both values
 * only when neither is empty. Both fields are always checked, so two empty fields show both errors
 * at once. Errors are only set here, never cleared.
 */
package com.sylario.android.ui.screens.auth;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginSubmitAction implements Function0<Unit> {

    public final String email;

    public final String emailEmptyError;

    public final String password;

    public final String passwordEmptyError;

    public final Function2<String, String, Unit> onLogin;

    public final MutableState<String> emailErrorState;

    public final MutableState<String> passwordErrorState;

    public LoginSubmitAction(String email, String emailEmptyError, String password, String passwordEmptyError, Function2<String, String, Unit> onLogin, MutableState<String> emailErrorState, MutableState<String> passwordErrorState) {
        this.email = email;
        this.emailEmptyError = emailEmptyError;
        this.password = password;
        this.passwordEmptyError = passwordEmptyError;
        this.onLogin = onLogin;
        this.emailErrorState = emailErrorState;
        this.passwordErrorState = passwordErrorState;
    }

    @Override
    public final Unit invoke() {
        String str = this.email;
        // Only emptiness is tested here; a value made of spaces counts as filled in.
        boolean z = str.length() == 0;
        boolean hasError = false;
        MutableState<String> mutableState = this.emailErrorState;
        if (z) {
            mutableState.setValue(this.emailEmptyError);
            hasError = true;
        }
        String str2 = this.password;
        if (str2.length() == 0) {
            this.passwordErrorState.setValue(this.passwordEmptyError);
            hasError = true;
        }
        // For example, email "a" with password "" sets only passwordErrorState and skips onLogin.
        // Email "a" with password "pw" sets nothing and calls onLogin("a", "pw").
        if (!hasError) {
            this.onLogin.invoke(str, str2);
        }
        return Unit.INSTANCE;
    }
}

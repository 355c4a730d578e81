/*
 * Validates the address in emailState when invoked as a click handler. It writes emptyError or
 * invalidError into errorState, or passes the address to onSubmit if it fits Android's
 * EMAIL_ADDRESS pattern. Each call has exactly one of these outcomes, and errorState is never
 * cleared here.
 */
package com.sylario.android.ui.screens.auth;

import android.util.Patterns;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EmailValidationAction implements Function0<Unit> {

    public final String emptyError;

    public final String invalidError;

    public final Function1<String, Unit> onSubmit;

    public final MutableState<String> emailState;

    public final MutableState<String> errorState;

    public EmailValidationAction(String emptyError, String invalidError, Function1<String, Unit> onSubmit, MutableState<String> emailState, MutableState<String> errorState) {
        this.emptyError = emptyError;
        this.invalidError = invalidError;
        this.onSubmit = onSubmit;
        this.emailState = emailState;
        this.errorState = errorState;
    }

    @Override
    public final Unit invoke() {
        // The empty check comes first, so "" gets emptyError rather than invalidError. A blank " "
        // is not empty, so it goes on to the pattern test, fails it and gets invalidError.
        if (this.emailState.getValue().length() == 0) {
            this.errorState.setValue(this.emptyError);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(this.emailState.getValue()).matches()) {
            this.errorState.setValue(this.invalidError);
        } else {
            this.onSubmit.invoke(this.emailState.getValue());
        }
        return Unit.INSTANCE;
    }
}

/*
 * Re-runs LoginScreenContent with the email, password, UI state and callbacks captured when it was
 * built, each time it is invoked with a Composer, as a Compose restart function. Since the
 * captured values never change, every call repeats the arguments of the composition that created
 * it.
 */
package com.sylario.android.ui.screens.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoginScreenComposable implements Function2<Composer, Integer, Unit> {

    public final String email;

    public final String password;

    public final LoginUiState uiState;

    public final Function1 onEmailChange;

    public final Function1 onPasswordChange;

    public final Function0 onSignUpClick;

    public final Function0 onForgotPasswordClick;

    public final Function2 onLogin;

    public final Function1 onSendEmail;

    /**
     * The change flags that the captured LoginScreenContent call received.
     */
    public final int changed;

    public LoginScreenComposable(String email, String password, LoginUiState uiState, Function1 onEmailChange, Function1 onPasswordChange, Function0 onSignUpClick, Function0 onForgotPasswordClick, Function2 onLogin, Function1 onSendEmail, int changed) {
        this.email = email;
        this.password = password;
        this.uiState = uiState;
        this.onEmailChange = onEmailChange;
        this.onPasswordChange = onPasswordChange;
        this.onSignUpClick = onSignUpClick;
        this.onForgotPasswordClick = onForgotPasswordClick;
        this.onLogin = onLogin;
        this.onSendEmail = onSendEmail;
        this.changed = changed;
    }

    @Override
    public final Unit invoke(Composer composer, Integer num) {
        num.intValue();
        // The lowest bit is set on the stored flags, and updateChangedFlags then adjusts them
        // before they are passed on as LoginScreenContent's change flags.
        LoginScreenKt.LoginScreenContent(this.email, this.password, this.uiState, this.onEmailChange, this.onPasswordChange, this.onSignUpClick, this.onForgotPasswordClick, this.onLogin, this.onSendEmail, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

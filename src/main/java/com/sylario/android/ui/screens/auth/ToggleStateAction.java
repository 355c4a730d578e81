/*
 * Flips the Boolean in state on each call, so false becomes true and then false again. Every kind,
 * including values other than 0 and 1, reaches the same flip, so kind never changes the result.
 */
package com.sylario.android.ui.screens.auth;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0<Unit> {

    public final MutableState<Boolean> state;

    public final int kind;

    public ToggleStateAction(MutableState<Boolean> mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch(kind) {
            case 0:
                // The state must not hold null, or unboxing it for the negation throws a
                // NullPointerException.
                this.state.setValue(!this.state.getValue());
                break;
            case 1:
                this.state.setValue(!this.state.getValue());
                break;
            default:
                this.state.setValue(!this.state.getValue());
                break;
        }
        return Unit.INSTANCE;
    }
}

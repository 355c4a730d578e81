/*
 * Click handler that picks its action by kind: 0 runs target as a Function0, and any other value
 * pops the back stack of target as a NavController. target must match kind, or the cast throws a
 * ClassCastException.
 */
package com.sylario.android.ui.screens.auth;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0<Unit> {

    public final int kind;

    public final Object target;

    public NavigationAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            default:
                ((NavController) this.target).popBackStack();
                break;
        }
        return Unit.INSTANCE;
    }
}

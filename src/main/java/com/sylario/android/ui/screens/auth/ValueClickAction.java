/*
 * Passes the value captured at construction to callback on every call, so a click handler that
 * takes no argument can still send a fixed string.
 */
package com.sylario.android.ui.screens.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueClickAction implements Function0<Unit> {

    public final Function1<String, Unit> callback;

    public final String value;

    public ValueClickAction(String value, Function1<String, Unit> callback) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        this.callback.invoke(this.value);
        return Unit.INSTANCE;
    }
}

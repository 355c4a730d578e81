/*
 * Zero-argument click action that hands a fixed value to a one-argument callback, chosen by
 * variant: 0 passes false, 1 passes true, 2 passes the string "en", and any other variant passes
 * "ar". Every branch ignores the callback's result and returns Unit.
 */
package com.sylario.android.ui.screens.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OptionSelectAction implements Function0 {
    public final int variant;
    public final Function1 onSelect;

    public OptionSelectAction(int variant, Function1 onSelect) {
        this.variant = variant;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 onSelect = this.onSelect;
        switch (this.variant) {
            case 0: {
                onSelect.invoke(Boolean.FALSE);
                return unit;
            }
            case 1: {
                onSelect.invoke(Boolean.TRUE);
                return unit;
            }
            case 2:
                onSelect.invoke("en");
                return unit;
            // Negative variants and variants above 2 both land here, so they select "ar".
            default:
                onSelect.invoke("ar");
                return unit;
        }
    }
}

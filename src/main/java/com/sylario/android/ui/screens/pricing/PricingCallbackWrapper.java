/*
 * Wraps another no-argument callback and calls it whatever the branch value is, then returns Unit
 * and discards the callback's own result.
 */
package com.sylario.android.ui.screens.pricing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PricingCallbackWrapper implements Function0 {
    public final int branch;
    /**
     * Must be non-null, because it is invoked without a check.
     */
    public final Function0 callback;

    public PricingCallbackWrapper(int branch, Function0 callback) {
        this.branch = branch;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}

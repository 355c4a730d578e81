/*
 * Compose lambda that carries the payment dialog's state (processing and completed flags, a
 * message and two callbacks) into one of three composable calls. Variant 0 is the dialog's content
 * slot and draws paymentProcessingContent unless the incoming flags let Compose skip it. Variant 1
 * restarts paymentProcessingDialog with fresh flags. Any other variant restarts
 * paymentProcessingContent with fresh flags. All fields are final, so a restart redraws with
 * exactly the values captured at construction.
 */
package com.sylario.android.ui.screens.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PaymentProcessingDialogContent implements Function2 {
    public final int variant;
    public final boolean processing;
    public final boolean completed;
    public final String message;
    public final Function0 onDismiss;
    public final Function0 onAction;

    /**
     * Always builds the content-slot variant 0.
     */
    public PaymentProcessingDialogContent(String message, Function0 onDismiss, Function0 onAction, boolean processing, boolean completed) {
        this.variant = 0;
        this.processing = processing;
        this.completed = completed;
        this.message = message;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
    }

    /**
     * The caller picks the variant: 1 re-runs the whole dialog, while 2 or any other value re-runs
     * only its content.
     */
    public PaymentProcessingDialogContent(boolean processing, boolean completed, String message, Function0 onDismiss, Function0 onAction, int changed, int variant) {
        this.variant = variant;
        this.processing = processing;
        this.completed = completed;
        this.message = message;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                // (changedFlags & 3) != 2 is false only when the low two bits are exactly 2. For
                // example, flags 2 or 6 with bit 0 clear can let shouldExecute refuse, and then
                // the else branch calls skipToGroupEnd.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-164213073, changedFlags, -1, "com.sylario.android.ui.screens.components.PaymentProcessingDialog.<anonymous> (PaymentProcessingDialog.kt:54)");
                    }
                    // Passing 0 as the changed flags marks every argument's change state as
                    // unknown, so paymentProcessingContent checks them itself.
                    PaymentProcessingDialogKt.paymentProcessingContent(this.processing, this.completed, this.message, this.onDismiss, this.onAction, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer dialogComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Only the lowest flag bit is set, which is the same bit the content slot reads
                // with changedFlags & 1 when it asks shouldExecute.
                int dialogFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                PaymentProcessingDialogKt.paymentProcessingDialog(this.processing, this.completed, this.message, this.onDismiss, this.onAction, dialogComposer, dialogFlags);
                return Unit.INSTANCE;
            default:
                Composer contentComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int contentFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                PaymentProcessingDialogKt.paymentProcessingContent(this.processing, this.completed, this.message, this.onDismiss, this.onAction, contentComposer, contentFlags);
                return Unit.INSTANCE;
        }
    }
}

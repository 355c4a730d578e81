/*
 * Holds a back dispatcher, a lifecycle owner and a predictive back callback, and when invoked as a
 * disposable effect body registers the callback with the dispatcher for that owner. The disposal
 * object it returns wraps that same callback instance. Because the three values are captured once
 * in the constructor, each invocation registers the same callback again.
 */
package androidx.activity.compose;

import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    public final OnBackPressedDispatcher e;
    public final LifecycleOwner l;
    public final PredictiveBackHandlerCallback m;

    public c_2(OnBackPressedDispatcher onBackPressedDispatcher, LifecycleOwner lifecycleOwner, PredictiveBackHandlerCallback predictiveBackHandlerCallback) {
        this.e = onBackPressedDispatcher;
        this.l = lifecycleOwner;
        this.m = predictiveBackHandlerCallback;
    }

    // Registers the callback and returns the handle that removes it on dispose.
    @Override
    public final Object invoke(Object obj) {
        DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
        OnBackPressedDispatcher onBackPressedDispatcher = this.e;
        LifecycleOwner lifecycleOwner = this.l;
        PredictiveBackHandlerCallback predictiveBackHandlerCallback = this.m;
        // Registration happens when the effect runs, so the callback is active only between this
        // call and disposal of the returned handle.
        onBackPressedDispatcher.a(lifecycleOwner, predictiveBackHandlerCallback);
        // The handle is built from the same callback instance registered above, tying disposal to
        // exactly that registration.
        return new PredictiveBackHandlerKt$PredictiveBackHandler$lambda$7$lambda$6$$inlined$onDispose$1(predictiveBackHandlerCallback);
    }
}

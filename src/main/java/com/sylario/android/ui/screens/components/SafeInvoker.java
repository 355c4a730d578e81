/*
 * Zero-argument wrapper around another Function0, chosen by variant. Variants 0 and 1 run the
 * action and return Unit. Any other variant expects the action to return a List and returns that
 * list. In that case an SSLPeerUnverifiedException becomes an empty list, and every other
 * exception is rethrown unchanged.
 */
package com.sylario.android.ui.screens.components;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import okhttp3.Handshake;

public final class SafeInvoker implements Function0 {
    public final int variant;
    public final Function0 action;

    public SafeInvoker(int variant, Function0 action) {
        this.variant = variant;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 action = this.action;
        switch (this.variant) {
            case 0:
                action.invoke();
                return unit;
            case 1:
                action.invoke();
                return unit;
            default:
                Handshake.Companion companion = Handshake.Companion;
                List list;
                try {
                    // A ClassCastException from this cast is caught as well, but it is rethrown
                    // because it is not an SSLPeerUnverifiedException.
                    list = (List) action.invoke();
                } catch (Exception exception) {
                    // An unverified peer yields no certificates.
                    if (!(exception instanceof SSLPeerUnverifiedException)) {
                        throw exception;
                    }
                    list = EmptyList.INSTANCE;
                }
                return list;
        }
    }
}

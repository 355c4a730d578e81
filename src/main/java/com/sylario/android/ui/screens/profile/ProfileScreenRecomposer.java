/*
 * Restart lambda for MenuItem that keeps every argument of the original call, including both
 * changed values, so a recomposition repeats the call with the same flags, title and click
 * callback.
 */
package com.sylario.android.ui.screens.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileScreenRecomposer implements Function2 {
    public final int flags;
    public final String title;
    public final Function0 onClick;
    public final int changed;
    public final int changedMask;

    public ProfileScreenRecomposer(int flags, String title, Function0 onClick, int changed, int changedMask) {
        this.flags = flags;
        this.title = title;
        this.onClick = onClick;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The low bit is forced on before updateChangedFlags, so a stored changed value of 4
        // becomes 5. The changedMask is passed on unchanged.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ProfileScreenKt.MenuItem(this.flags, this.title, this.onClick, composer, changedFlags, this.changedMask);
        return Unit.INSTANCE;
    }
}

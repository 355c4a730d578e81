/*
 * Restart lambda for one row of the server list. It stores the server, its selected and favourite
 * states, the row and favourite click handlers and the caller's changed flags. On invoke it calls
 * serverItemRow again with the supplied composer. The stored flags get their lowest bit set and
 * then pass through updateChangedFlags. Every field is final, so each restart redraws the row from
 * the arguments captured at construction.
 */
package com.sylario.android.ui.screens.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.sylario.android.model.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ServerListItemContent implements Function2 {
    public final Server server;
    public final boolean selected;
    public final boolean favorite;
    public final Function0 onClick;
    public final Function0 onFavoriteClick;
    public final int changed;

    public ServerListItemContent(Server server, boolean selected, boolean favorite, Function0 onClick, Function0 onFavoriteClick, int changed) {
        this.server = server;
        this.selected = selected;
        this.favorite = favorite;
        this.onClick = onClick;
        this.onFavoriteClick = onFavoriteClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // For example, changed 8 becomes 9 before updateChangedFlags adjusts it for the restart.
        int changedInstance = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ServerListComponentsKt.serverItemRow(this.server, this.selected, this.favorite, this.onClick, this.onFavoriteClick, composer, changedInstance);
        return Unit.INSTANCE;
    }
}

/*
 * Composable content lambda whose meaning depends on kind. Kind 0 re-runs OptionRow with a title,
 * a checked flag and a click callback, and kind 1 re-runs SettingsScreen with a NavController, a
 * flag and a SettingsViewModel. Any other kind draws the main screen's bottom navigation bar. The
 * untyped first and second fields are cast in invoke to the types the chosen kind expects, so a
 * mismatch fails only when the lambda is invoked.
 */
package com.sylario.android.ui.screens.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;

import com.sylario.android.ui.MainScreenKt;
import com.sylario.android.ui.screens.settings.SettingsScreenKt;
import com.sylario.android.ui.screens.settings.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileNavHostContent implements Function2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;

    /**
     * The changed argument is dropped. Kinds 0 and 1 pass a fixed flag of 1 through
     * updateChangedFlags, which forces recomposition.
     */
    public ProfileNavHostContent(Object first, boolean flag, Object second, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                String title = (String) first;
                boolean checked = this.flag;
                Function0 onClick = (Function0) second;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ProfileScreenKt.OptionRow(title, checked, onClick, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                NavController navController = (NavController) first;
                boolean settingsFlag = this.flag;
                SettingsViewModel settingsViewModel = (SettingsViewModel) second;
                Composer settingsComposer = (Composer) p1;
                ((Integer) p2).getClass();
                int settingsChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.SettingsScreen(navController, settingsFlag, settingsViewModel, settingsComposer, settingsChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer hostComposer = (Composer) p1;
                int intValue = (Integer) p2;
                // Bits 0 and 1 of the incoming int report whether anything changed. The first
                // argument is false only when those bits equal 2 (for example 2 or 6), which lets
                // the composer skip the body and jump to the group end below.
                if (hostComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(989968254, intValue, -1, "com.sylario.android.ui.MainScreen.<anonymous> (MainScreen.kt:111)");
                    }
                    // The flag decides whether the bar is drawn. The two branches open groups with
                    // different keys, so the composer treats showing and hiding the bar as
                    // distinct content, and a null destination passes a null route.
                    if (this.flag) {
                        hostComposer.startReplaceGroup(-1396121983);
                        MainScreenKt.RoundedBottomNavigation((NavHostController) this.first, this.second != null ? ((NavDestination) this.second).getRoute() : null, hostComposer, 0);
                    } else {
                        hostComposer.startReplaceGroup(-1400763644);
                    }
                    // Closes the group opened by either startReplaceGroup call. It must run on both
                    // paths.
                    hostComposer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    hostComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Used for the bottom-bar case. It sets kind 2, so invoke takes the default branch.
     */
    public ProfileNavHostContent(boolean flag, NavHostController navHostController, NavDestination navDestination) {
        this.kind = 2;
        this.flag = flag;
        this.first = navHostController;
        this.second = navDestination;
    }
}

/*
 * Wraps app content in Material 3 with a fixed colour scheme and the shared Typography, and sets
 * the status-bar icon contrast from darkTheme. Colours come from Color.kt. darkTheme changes only
 * the status-bar icons, since DarkColorScheme is passed in every case.
 */
package com.sylario.android.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val LightColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = Color.White,
    primaryContainer = PrimaryContainer,
    secondary = InversePrimary,
    onSecondary = Color.White,
    tertiary = Secondary,
    onTertiary = Color.White,
    background = DarkSecondary,
    onBackground = Outline,
    surface = DarkSurface,
    onSurface = Outline,
    error = DarkOutline,
    onError = Color.White
)

val DarkColorScheme = darkColorScheme(
    primary = Primary,
    onPrimary = PrimaryContainer,
    primaryContainer = PrimaryContainer,
    secondary = InversePrimary,
    onSecondary = Color.White,
    tertiary = Secondary,
    onTertiary = Color.White,
    background = DarkOnPrimary,
    onBackground = Color.White,
    surface = DarkBackground,
    onSurface = Color.White,
    error = DarkOutline,
    onError = Color.White
)

@Composable
fun PridaTroAndroidTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    val view = LocalView.current

    // Layout previews run with isInEditMode true and a context that is not an Activity, so the
    // window code below is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar stays in step if
        // darkTheme changes.
        SideEffect {
            val window = (view.context as Activity).window
            // With the default darkTheme = true this sets false, which gives light icons over a
            // dark bar.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = DarkColorScheme, typography = Typography, content = content
    )
}

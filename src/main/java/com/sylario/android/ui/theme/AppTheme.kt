package com.sylario.android.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The app's own colour and text roles, read directly by the screens (dark background). */
object AppTheme {
    /**
     * Single shared instances, so every screen reads the same defaults.
     */
    val colors = AppColors()
    val typography = AppTypography()
}

class AppColors(
    val textDefault: Color = Color.White,
    val textLight: Color = DarkError,
)

class AppTypography(
    val h2: TextStyle = Typography.headlineMedium,
    val p1: TextStyle = Typography.bodyLarge,
    val p2: TextStyle = Typography.bodyMedium,
)

/*
 * Declares the app's fixed colours as opaque ARGB constants, which Theme.kt places into its
 * Material colour schemes and screens read directly, as the splash spinner does with Primary.
 */
package com.sylario.android.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Literals are 0xAARRGGBB; the leading FF makes each colour fully opaque.
 */
val Primary = Color(0xFFD59B35)
val PrimaryContainer = Color(0xFF976E26)
val InversePrimary = Color(0xFF2C3E50)
val Secondary = Color(0xFF3498DB)
val Tertiary = Color(0xFFF2E0C0)
val Error = Color(0xFFC4C4C4)
val Outline = Color(0xFF333333)
val Background = Color(0xFF7F8C8D)
val Surface = Color(0xFF8E8E8E)
val DarkGray = Color(0xFF4A4A4A)

val DarkPrimary = Color(0xFFF79009)
val DarkSecondary = Color(0xFFF4F4F4)
val DarkOnPrimary = Color(0xFF1E1E1E)
val DarkSurface = Color(0xFFF2F2F2)
val DarkBackground = Color(0xFF000000)
val DarkOutlineDark = Color(0xFF27AE60)
val DarkOutline = Color(0xFFF5827A)
val DarkPrimaryLight = Color(0xFFF79009) // Same as DarkPrimary
val DarkError = Color(0xFFB9BDC7)
val DarkTertiary = Color(0xFFE3BC78)
val DarkSurfaceVariant = Color(0xFF41C588)
val DarkBackgroundLight = Color(0xFFE48F06)

val PrimaryLight = Color(0xFF57D29F)
val PrimaryDark = Color(0xFFC58412)
val OnPrimaryDark = Color(0xFFF7D20B)

// Accent for focused fields and the selected bottom-navigation icon; border for unfocused fields;
// tint of a selected favourite star.
val AccentColor = Primary
/**
 * AccentColor, BorderColor and primaryColor copy the values of Primary and Tertiary, so editing
 * those two changes the aliases as well.
 */
val BorderColor = Tertiary
val primaryColor = Primary

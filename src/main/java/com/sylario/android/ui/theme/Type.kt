/*
 * Builds the one Typography object the theme uses, from four font resources grouped into a single
 * family. Each text style asks for a weight, and the family resolves it to the font registered
 * with that weight. The styles therefore only choose size, weight, spacing and line height.
 */
package com.sylario.android.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.sylario.android.R

/**
 * run keeps the Font and FontFamily values local; only the finished Typography is exposed, built
 * once when the file's top-level values are initialised.
 */
val Typography: Typography = run {
        // Each Font ties a resource to the weight the family matches it against, so a resource
        // listed under the wrong weight would be picked for every style asking for that weight.
        val fontBold = Font(
            R.font.inter_bold,
            weight = FontWeight.Bold,
        )
        val fontSemiBold = Font(
            R.font.inter_semibold,
            weight = FontWeight.SemiBold,
        )
        val fontMedium = Font(
            R.font.inter_medium,
            weight = FontWeight.Medium,
        )
        val fontRegular = Font(
            R.font.inter_regular,
            weight = FontWeight.Normal,
        )
        // Every weight used in the styles below (Normal, Medium, SemiBold, Bold) has its own font
        // here, so each style gets an exact match and none falls back to a nearby weight.
        val fontFamily = FontFamily(fontRegular, fontMedium, fontSemiBold, fontBold)
        // All fifteen Material 3 roles are set, so none keeps the library default, and letter
        // spacing is 0.sp throughout. Line heights are not a fixed ratio of size: bodySmall pairs
        // 12.sp text with 24.sp lines, double its size, while displayLarge pairs 57.sp with 64.sp.
        // Sizes also do not strictly fall from role to role within a group's siblings elsewhere:
        // titleLarge is 18.sp but has a 40.sp line, taller than headlineLarge's 40.sp-for-32.sp
        // ratio suggests.
        Typography(
            displayLarge = TextStyle(
                fontSize = 57.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 64.sp
            ),
            displayMedium = TextStyle(
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 54.sp
            ),
            displaySmall = TextStyle(
                fontSize = 34.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 46.sp
            ),
            headlineLarge = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 40.sp
            ),
            headlineMedium = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 36.sp
            ),
            headlineSmall = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 32.sp
            ),
            titleLarge = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 40.sp
            ),
            titleMedium = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 24.sp
            ),
            titleSmall = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 20.sp
            ),
            bodyLarge = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 24.sp
            ),
            bodyMedium = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 24.sp
            ),
            bodySmall = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 24.sp
            ),
            labelLarge = TextStyle(
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            ),
            labelMedium = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            ),
            labelSmall = TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                letterSpacing = 0.sp,
                lineHeight = 14.sp
            )
        )
    }

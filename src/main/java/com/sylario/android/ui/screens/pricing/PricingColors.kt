/*
 * Fixed, fully opaque colour palette for the pricing screen; white and black reuse the Compose
 * built-ins.
 */
package com.sylario.android.ui.screens.pricing

import androidx.compose.ui.graphics.Color

object PricingColors{
    val primary           = Color(0xFF000000)
    val primaryVariant    = Color(0xFF1B1B1B)
    val accent            = Color(0xFFF2E0C0)
    val surface           = Color(0xFFD59B35)
    val white             = Color.White
    val muted             = Color(0xFFC4C4C4)
    val black             = Color.Black
}

package com.sylario.android.ui.theme

import androidx.compose.ui.graphics.Color

/** Named colours of the forgot-password screen. */
object SylaRioColors {
    val primary = Primary
    val textColor = Color.White
    /**
     * Same colour as DarkError; changing that one changes this too.
     */
    val SecondaryText = DarkError
    val blue = Secondary
}

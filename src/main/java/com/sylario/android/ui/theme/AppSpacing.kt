package com.sylario.android.ui.theme

import androidx.compose.ui.unit.dp

/** Spacing scale for paddings and spacers. */
object AppSpacing {
    /**
     * Values in dp, growing from 8 to 48.
     */
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xxl = 24.dp
    val xxxxxl = 48.dp
}

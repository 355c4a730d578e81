/*
 * Draws a blurred coloured shadow behind a composable. It paints a rounded rectangle with a fully
 * transparent fill and a framework shadow layer. drawColoredShadow wraps the callback in
 * drawBehind, so the shadow paints before the content.
 */
package com.sylario.android.ui.screens.pricing

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.Unit

class ShadowDrawBehind(
    private val blurRadius:Dp,
    private val offsetX: Dp,
    private val offsetY: Dp,
    private val cornerRadius: Dp,
    private val shadowColor: Color
): (DrawScope) -> Unit{
    override fun invoke(p1: DrawScope) {
        // The fill is transparent so only the shadow layer shows. The shadow colour is forced to
        // full alpha, so any alpha in shadowColor is ignored.
        val lightClr=shadowColor.copy(alpha = 0f)
            .toArgb()
        val shadowClr=shadowColor.copy(alpha = 1f)
            .toArgb()
        val canvas=p1.drawContext.canvas
        val paint=Paint()
        val frameworkPaint=paint.asFrameworkPaint()
        frameworkPaint.color=lightClr
        // Dp values are turned into pixels with the draw scope's density. setShadowLayer exists
        // only on the framework Paint, which is why asFrameworkPaint is used.
        frameworkPaint.setShadowLayer(p1.run{blurRadius.toPx()},p1.run{offsetX.toPx()},p1.run{offsetY.toPx()},shadowClr)
        canvas.drawRoundRect(0f,0f,p1.size.width,p1.size.height,p1.run {cornerRadius.toPx()},p1.run {cornerRadius.toPx()},paint)
    }
}

// A shadow of the given colour behind a rounded shape (the pricing card's badge).
fun Modifier.drawColoredShadow(
    color: Color,
    borderRadius: Dp = 0.dp,
    shadowRadius: Dp = 20.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
): Modifier = this.drawBehind(ShadowDrawBehind(shadowRadius, offsetX, offsetY, borderRadius, color))

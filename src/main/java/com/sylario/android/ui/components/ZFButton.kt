/*
 * Draws a Material 3 filled button whose container and content colours come from the caller,
 * defaulting to the theme's Primary with white text. A click goes straight to onClick.
 */
package com.sylario.android.ui.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import com.sylario.android.ui.theme.Primary

/** A filled button with one line of text in the given colours. */
@Composable
fun ZFButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = Primary,
    textColor: Color = Color.White,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = textColor)
    ) {
        // textColor is set on the Text as well as through contentColor, so the label's colour is
        // stated directly rather than taken from the button's content colour.
        Text(text = text, color = textColor, fontSize = fontSize, fontWeight = fontWeight)
    }
}

/*
 * Renders a form input: an outlined single-line text field whose value the caller owns, with an
 * optional error line beneath it. Each keystroke goes to onDataChanged, and the field shows
 * whatever data the caller passes back, so it changes only when the caller updates its state. The
 * colours give white text and an accent cursor and focused border on a dark form.
 */
package com.sylario.android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylario.android.ui.theme.AccentColor
import com.sylario.android.ui.theme.BorderColor

/** A single-line outlined field with a hint and, when error is not null, the error text below it. */
@Composable
fun ZFTextField(
    data: String,
    hint: String,
    error: String?,
    onDataChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // The caller's modifier sizes and places the column, while the text field fills the column's
    // width.
    Column(modifier = modifier) {
        OutlinedTextField(
            value = data,
            onValueChange = onDataChanged,
            placeholder = { Text(text = hint) },
            isError = error != null,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                cursorColor = AccentColor,
                focusedBorderColor = AccentColor,
                unfocusedBorderColor = BorderColor
            )
        )
        // The same error value drives isError, which recolours the field, and this line. An empty
        // string is still not null, so it marks the field as in error and draws an empty line.
        if (error != null) {
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }
    }
}

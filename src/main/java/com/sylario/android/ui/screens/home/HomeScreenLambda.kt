/*
 * Renders one of two small composable bodies, chosen by the integer given at construction, and
 * uses the second constructor argument as that body's input. invoke expects the Composer and the
 * Int flags from the Compose runtime and passes both straight on to the wrapped composable lambda.
 */
package com.sylario.android.ui.screens.home

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sylario.android.R
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class HomeScreenLambda(private val e:Int,private val l:Any): Function2<Any?, Any?, Any?> {
    override fun invoke(p1:Any?,p2:Any?): Any? {
        // Selector 0 needs l to be a HomeViewModel. Any other value treats l as a MutableState
        // holding a String, so a mismatched pair throws ClassCastException at the cast.
        when(e) {
            0 -> {
                val viewModel=this.l as HomeViewModel
                val composer:Composer=p1 as Composer
                val flags:Int=p2 as Int
                // The error dialog's OK button: a tap clears the VPN error (HomeClickHandler 0).
                composableLambdaInstance(-1733570351, true, @Composable {
                    // remember keyed on viewModel keeps one click handler across recompositions
                    // and builds a new one only when the view model instance changes.
                    val js=remember(viewModel) { HomeClickHandler(0,viewModel) as () -> Unit }
                    Button(onClick = js) { Text(stringResource(R.string.ok)) }
                }).invoke(composer, flags)
            }
            else -> {
                val title=this.l as MutableState<*>
                val composer:Composer=p1 as Composer
                val flags:Int=p2 as Int
                composableLambdaInstance(-383669994, true, @Composable {
                    // Reading value inside the composable makes the text recompose when the state
                    // changes.
                    val text=title.value as String
                    Text(text, color = Color.White)
                }).invoke(composer, flags)
            }
        }
        return Unit
    }
}

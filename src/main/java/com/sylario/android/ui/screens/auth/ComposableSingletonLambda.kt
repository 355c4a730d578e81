/*
 * Renders fixed pieces of the sign-up and home screens and combines coroutine context elements,
 * with the constructor's kind as the only state. Content() and invoke() each branch on that one
 * immutable value, and they never call each other. Content() picks one of seven private
 * composables. invoke() applies a two-argument step that is meant to be passed to a fold over
 * context elements.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylario.android.R
import com.sylario.android.ui.theme.Error
import com.sylario.android.ui.theme.Primary

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CopyableThreadContextElement

/**
 * Each instance runs exactly one branch, picked by kind; kinds 0 to 6 draw UI (through Content),
 * 7 to 10 are fold steps over coroutine context elements, and any other kind counts one element
 * (the context-size fold of a flow's SafeCollector).
 */
class ComposableSingletonLambda(private val kind: Int) : Function2<Any?, Any?, Any?> {
    @Composable
    fun Content() {
        // This when has no else branch, so a kind outside 0 to 6 emits nothing here.
        when (kind) {
        0 -> SignUpTitle()
        1 -> SignUpLabel()
        2 -> SignUpHint()
        3 -> PremiumIcon()
        4 -> ServerIcon()
        5 -> FavoriteIcon()
        6 -> HomeTitle()
        }
    }

    /**
     * Kinds 7 to 10 and the else branch cast both arguments without checks, so a kind paired with
     * the wrong argument types throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {

        // Builds a comma-separated list of elements: with acc "" and element A the result is "A",
        // and with acc "A" and element B it is "A, B".
        7 -> {
            val acc = first as String
            val element = second as CoroutineContext.Element
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }

        8 -> {
            val left = first as CoroutineContext
            val element = second as CoroutineContext.Element
            val removed = left.minusKey(element.key)
            // If left held only an element with this key, element alone is the result.
            if (removed === EmptyCoroutineContext) {
                element
            } else {
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    removed + element
                } else {
                    val left2 = removed.minusKey(ContinuationInterceptor)
                    if (left2 === EmptyCoroutineContext) {
                        element + interceptor
                    } else {
                        (left2 + element) + interceptor
                    }
                }
            }
        }

        // The Boolean accumulator stays true once any element is a CopyableThreadContextElement.
        9 -> {
            val seenIntercept = first as Boolean
            val element = second as CoroutineContext.Element
            seenIntercept || element is CopyableThreadContextElement<*>
        }

        // Gives each CopyableThreadContextElement its copyForChild() copy in the new context, and
        // adds other elements unchanged.
        10 -> {
            val left = first as CoroutineContext
            val element = second as CoroutineContext.Element
            if (element is CopyableThreadContextElement<*>) {
                left + element.copyForChild()
            } else {
                left + element
            }
        }

        else -> (first as Int) + 1
    }

    @Composable
    private fun SignUpTitle() {
        Text(
            text = stringResource(R.string.text_title_sign_up),
            color = Error
        )
    }

    @Composable
    private fun SignUpLabel() {
        Text(
            text = stringResource(R.string.text_full_name),
            color = Error
        )
    }

    @Composable
    private fun SignUpHint() {
        Text(
            text = stringResource(R.string.text_full_name),
            color = Error
        )
    }

    @Composable
    private fun PremiumIcon() {
        Icon(
            imageVector = Icons.Filled.AddCircleOutline,
            contentDescription = stringResource(R.string.content_description_premium_status),
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
    }

    @Composable
    private fun ServerIcon() {
        // A null contentDescription keeps accessibility services from announcing this icon.
        Icon(
            painter = painterResource(R.drawable.flag_placeholder),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = androidx.compose.ui.graphics.Color(0xFFB9BDC7)
        )
    }

    @Composable
    private fun FavoriteIcon() {
        Icon(
            imageVector = Icons.Filled.Star,
            contentDescription = "Remove Favorite",
            tint = Primary
        )
    }

    @Composable
    private fun HomeTitle() {
        Text(
            stringResource(R.string.text_home_title),
            color = androidx.compose.ui.graphics.Color.White
        )
    }
}

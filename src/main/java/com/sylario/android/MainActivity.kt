package com.sylario.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.e_2
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.navigation.compose.rememberNavController
import com.sylario.android.navigation.RootNavGraph
import com.sylario.android.ui.theme.PridaTroAndroidTheme

/**
 * The launcher activity: the app theme around the root navigation graph (splash, auth, main).
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PridaTroAndroidTheme {
                // Black status and navigation bars.
                val view = LocalView.current
                // SideEffect runs after every successful composition, so this runs again after
                // each recomposition of the theme.
                SideEffect { e_2(24, view).invoke() }
                // rememberNavController keeps one controller across recompositions.
                RootNavGraph(controller = rememberNavController())
            }
        }
    }
}

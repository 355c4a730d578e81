package com.sylario.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
                RootNavGraph(controller = rememberNavController())
            }
        }
    }
}

package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.sylario.android.ui.MainScreen
import com.sylario.android.ui.screens.auth.ForgotPasswordScreen
import com.sylario.android.ui.screens.auth.LoginScreen
import com.sylario.android.ui.screens.auth.SignUpScreen
import com.sylario.android.ui.screens.auth.VerifyEmailScreen
import com.sylario.android.ui.screens.splash.SplashScreen

/**
 * Builds the root graph: "splash", then "auth_graph" (login, sign-up, forgot password,
 * verification) and "main_graph" (the main screen with its own bottom-navigation graph).
 */
class NavGraphBuilderAction(private val controller: NavHostController) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        // Built on every invoke, so the controller captured here is the one passed to the
        // constructor.
        builder.composable("splash") { SplashScreen(controller) }

        // Navigating to "auth_graph" lands on "login", its start destination.
        builder.navigation(startDestination = "login", route = "auth_graph") {
            composable("login") {
                LoginScreen(
                    // The auth screens are popped, so Back from home leaves the app.
                    onLoginSuccess = {
                        controller.navigate("main_graph") { popUpTo("auth_graph") { inclusive = true } }
                    },
                    onForgotPasswordClick = { controller.navigate("forgot_password") },
                    onSignUpClick = { controller.navigate("sign_up") },
                    // LoginScreen resends the verification mail through its own view model.
                    onResendMailClick = {}
                )
            }
            // SignUpScreen and ForgotPasswordScreen get the controller and do their own
            // navigation.
            composable("sign_up") { SignUpScreen(controller) }
            composable("forgot_password") { ForgotPasswordScreen(controller) }
            // The address comes from the route segment; with no arguments bundle the screen gets
            // null.
            composable("verification/{email}") { entry ->
                VerifyEmailScreen(
                    email = entry.arguments?.getString("email"),
                    // Back to login with everything above the auth graph's root removed.
                    onGotItClick = { controller.navigate("login") { popUpTo("auth_graph") } }
                )
            }
        }

        // ScreenLifecycleObserver pops this graph inclusively when it returns to "auth_graph".
        builder.navigation(startDestination = "main", route = "main_graph") {
            composable("main") { MainScreen(controller) }
        }
    }
}

/*
 * Lists the app's screens as a closed set of subclasses that carry no route or data, only their
 * type.
 */
package com.sylario.android.navigation

sealed class Screen {
    class Splash : Screen()
    class Login : Screen()
    class SignUp : Screen()
    class Verification : Screen()
    class ForgotPassword : Screen()
    class Home : Screen()
    class ServerList : Screen()
    class Profile : Screen()
    class Settings : Screen()
    class SplitTunnel : Screen()
    class Pricing : Screen()
    class Support : Screen()
}

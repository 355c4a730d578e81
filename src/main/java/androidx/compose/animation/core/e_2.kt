package androidx.compose.animation.core

import android.content.Intent
import androidx.compose.ui.graphics.toArgb

/**
 * Each value of e picks an unrelated action and casts l to the type that branch expects, so a
 * mismatched pair throws ClassCastException.
 */
class e_2(
    @JvmField val e: Int,
    @JvmField val l: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return when (e) {
            0 -> {
                val owner = l as kotlinx.coroutines.CoroutineScope
                owner.coroutineContext[androidx.compose.ui.MotionDurationScale]?.scaleFactor ?: 1f
            }
            5 -> {
                val original = l as androidx.compose.ui.geometry.Rect
                original
            }
            6 -> {
                val dataProvider = l as androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
                dataProvider.data()
            }
            7 -> {
                val wrapper = l as androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
                wrapper.close()
                Unit
            }
            8 -> {
                val wrapper = l as android.app.RemoteAction
                wrapper.actionIntent.send()
                Unit
            }
            14 -> {
                val wrapper = l as String
                val builder = androidx.navigation.NavDeepLink.Builder()
                builder.setUriPattern(wrapper)
                // Only the uri pattern comes from l. Action and mime type keep the builder's own
                // values.
                builder.build()
            }
            15 -> {
                val owner = l as androidx.savedstate.SavedStateRegistryOwner
                androidx.savedstate.SavedStateRegistryController.create(owner)
            }
            18 -> {
                val wrapper = l as androidx.work.impl.WorkContinuationImpl
                // A continuation whose own ids appear among its prerequisites forms a cycle, and
                // the cycle check throws before anything reaches the database. Otherwise the work
                // is added in one transaction, and schedulers run only when something was added.
                androidx.work.impl.utils.EnqueueRunnable.enqueue(wrapper)
                Unit
            }
            19 -> {
                val wrapper = l as androidx.work.impl.WorkManagerImpl
                val database = wrapper.workDatabase
                // On API 34 and above, every job on the helper's scheduler is cancelled first.
                // Pending jobs on the platform service are then cancelled one by one.
                androidx.work.impl.background.systemjob.SystemJobScheduler.cancelAllInAllNamespaces(wrapper.applicationContext)
                // The reset happens before Schedulers.schedule, so scheduling starts from the reset
                // state.
                database.workSpecDao().resetScheduledState()
                androidx.work.impl.Schedulers.schedule(wrapper.configuration, database, wrapper.schedulers)
                Unit
            }
            20 -> {
                val wrapper = l as coil.compose.AsyncImagePainter
                wrapper.state
            }
            21 -> {
                val context = l as android.content.Context
                // No new-task flag is set here, so the context must be able to start an activity
                // without one. ActivityNotFoundException is not caught.
                context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://go.crisp.chat/chat/embed/?website_id=YOUR_CRISP_WEBSITE_ID")))
                Unit
            }
            22 -> {
                val vm = l as com.sylario.android.ui.screens.servers.ServerListViewModel
                vm.mutableShowBlockedDialog.value = false
                Unit
            }
            23 -> {
                val vm = l as com.sylario.android.ui.screens.settings.SettingsViewModel
                try {
                    val intent = Intent("android.net.vpn.SETTINGS")
                    // startActivity needs a new task when it is called from a non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    com.sylario.android.VpnApp.Companion.getInstance().startActivity(intent)
                } catch (obj: Exception) {
                    // A failure to open the settings screen is printed and swallowed, so it never
                    // propagates to the caller.
                    obj.printStackTrace()
                }
                Unit
            }
            24 -> {
                val view = l as android.view.View
                val darkColors = com.sylario.android.ui.theme.DarkColorScheme
                // The view's context must itself be an Activity. A wrapped context throws
                // ClassCastException here.
                val window = (view.getContext() as android.app.Activity).getWindow()
                val color = androidx.compose.ui.graphics.Color.Black.toArgb()
                window.setStatusBarColor(color)
                window.setNavigationBarColor(androidx.compose.ui.graphics.Color.Black.toArgb())
                val controller = androidx.core.view.WindowInsetsControllerCompat(window, view)
                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = false
                Unit
            }
            26 -> {
                val array = l as Array<*>
                array.iterator()
            }
            27 -> l
            else -> {
                val wrapper = l as okhttp3.internal.http2.Http2Connection
                // An IOException fails the connection with PROTOCOL_ERROR and keeps the cause,
                // while other exceptions propagate.
                wrapper.writePing(false, 2, 0)
                Unit
            }
        }
    }
}

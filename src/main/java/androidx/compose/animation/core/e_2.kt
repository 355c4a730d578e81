package androidx.compose.animation.core

import android.content.Intent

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
                SuspendAnimationKt.i(owner.coroutineContext)
            }
            1 -> {
                val seekable = l as androidx.compose.animation.core.SeekableTransitionState<*>
                val transition = seekable.e
                // Falls back to 0 when there is no transition, so f is written on every call.
                seekable.f = if (transition != null) (transition.l.value as Number).toLong() else 0L
                Unit
            }
            2 -> {
                val scope = l as androidx.compose.foundation.layout.FlowColumnOverflowScopeImpl
                scope.a
                throw NullPointerException()
            }
            3 -> {
                val scope = l as androidx.compose.foundation.layout.FlowRowOverflowScopeImpl
                scope.b
                throw NullPointerException()
            }
            4 -> {
                val lazyState = l as androidx.compose.foundation.lazy.LazyListState
                lazyState.j().d()
            }
            5 -> {
                val original = l as androidx.compose.ui.geometry.Rect
                original
            }
            6 -> {
                val dataProvider = l as androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
                dataProvider.Q0()
            }
            7 -> {
                val wrapper = l as androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
                val popupProperties = androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt.a
                wrapper.close()
                Unit
            }
            8 -> {
                val wrapper = l as android.app.RemoteAction
                androidx.compose.foundation.text.contextmenu.internal.TextClassificationHelperApi28.a(wrapper.actionIntent)
                Unit
            }
            9 -> {
                val wrapper = l as androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28
                if (!wrapper.D) {
                    throw NullPointerException()
                }
                val offset = androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierKt.a(wrapper.A, wrapper.B, wrapper.C, (wrapper.E.value as androidx.compose.ui.unit.IntSize).a)
                androidx.compose.ui.geometry.Offset(offset)
            }
            10 -> {
                val wrapper = l as androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
                // The field is cleared before the invalidation calls, and this branch always
                // returns true.
                wrapper.M = null
                androidx.compose.ui.node.DelegatableNodeKt.g(wrapper).U()
                androidx.compose.ui.node.DelegatableNodeKt.g(wrapper).T()
                androidx.compose.ui.node.DrawModifierNodeKt.a(wrapper)
                true
            }
            11 -> {
                val wrapper = l as androidx.compose.foundation.text.modifiers.TextStringSimpleNode
                // The field is cleared before the invalidation calls, and this branch always
                // returns true.
                wrapper.J = null
                androidx.compose.ui.node.DelegatableNodeKt.g(wrapper).U()
                androidx.compose.ui.node.DelegatableNodeKt.g(wrapper).T()
                androidx.compose.ui.node.DrawModifierNodeKt.a(wrapper)
                true
            }
            12 -> {
                val wrapper = l as androidx.compose.material3.internal.FloatProducer
                val baseHeightMultiplier = androidx.compose.material3.pulltorefresh.PullToRefreshKt.a
                // Gives 1.0 once the producer reaches 1.0 or more, and 0.3 for anything below
                // that.
                if (wrapper.invoke() >= 1.0f) 1.0f else 0.3f
            }
            13 -> {
                val owner = l as androidx.lifecycle.ViewModelStoreOwner
                androidx.lifecycle.SavedStateHandleSupport.c(owner)
            }
            14 -> {
                val wrapper = l as String
                val builder = androidx.navigation.NavDeepLink.Builder()
                builder.a = wrapper
                // Only the first builder field comes from l. The other two keep the builder's own
                // values.
                androidx.navigation.NavDeepLink(builder.a, builder.b, builder.c)
            }
            15 -> {
                val owner = l as androidx.savedstate.SavedStateRegistryOwner
                androidx.savedstate.SavedStateRegistryController.Companion.a(owner)
            }
            16 -> {
                val wrapper = l as androidx.window.SafeWindowExtensionsProvider
                // A missing class or method throws out of invoke rather than producing false.
                val providerClass = wrapper.a.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val method = providerClass.getDeclaredMethod("getWindowExtensions")
                val extensionsClass = wrapper.a.loadClass("androidx.window.extensions.WindowExtensions")
                // True only when ReflectionUtils.a accepts the method against the extensions class
                // and the method is public.
                androidx.window.reflection.ReflectionUtils.a(method, extensionsClass) && java.lang.reflect.Modifier.isPublic(method.modifiers)
            }
            17 -> {
                val wrapper = l as androidx.window.core.Version
                // Packs e, l and m 32 bits apart. For example, e=1, l=2, m=3 gives 2^64 + 2·2^32 +
                // 3 = 18446744082299486211. The fields stay separable only while l and m lie in
                // 0..2^32-1.
                java.math.BigInteger.valueOf(wrapper.e.toLong()).shiftLeft(32).or(java.math.BigInteger.valueOf(wrapper.l.toLong())).shiftLeft(32).or(java.math.BigInteger.valueOf(wrapper.m.toLong()))
            }
            18 -> {
                val wrapper = l as androidx.work.impl.WorkContinuationImpl
                val workManager = wrapper.a
                val visited = java.util.HashSet<String>()
                visited.addAll(wrapper.e)
                val prerequisiteIds = androidx.work.impl.WorkContinuationImpl.b(wrapper)
                // A continuation whose own ids appear among its prerequisites forms a cycle.
                var hasCycle = false
                for (id in visited) {
                    if (prerequisiteIds.contains(id)) {
                        hasCycle = true
                        break
                    }
                }
                if (!hasCycle) {
                    visited.removeAll(wrapper.e)
                }
                // The cycle check throws before anything reaches the database.
                if (hasCycle) {
                    throw IllegalStateException("WorkContinuation has cycles (" + wrapper + ")")
                }
                val safeDatabase = workManager.d
                val configuration = workManager.c
                safeDatabase.c()
                var enqueueResult = false
                try {
                    androidx.work.impl.utils.EnqueueUtilsKt.a(safeDatabase, configuration, wrapper)
                    enqueueResult = androidx.work.impl.utils.EnqueueRunnable.a(wrapper)
                    safeDatabase.p()
                } finally {
                    // f() runs even when enqueueing throws, so it follows c() on every path.
                    safeDatabase.f()
                }
                // Schedulers run only when the enqueue step reported true.
                if (enqueueResult) {
                    androidx.work.impl.Schedulers.b(configuration, workManager.d, workManager.f)
                }
                Unit
            }
            19 -> {
                val wrapper = l as androidx.work.impl.WorkManagerImpl
                val database = wrapper.d
                val sdk = android.os.Build.VERSION.SDK_INT
                // On API 34 and above, every job on the helper's scheduler is cancelled first.
                // Pending jobs on the platform service are then cancelled one by one.
                if (sdk >= 34) {
                    val sched = androidx.work.impl.background.systemjob.JobSchedulerExtKt.b(wrapper.b)
                    sched.cancelAll()
                }
                val jobScheduler = wrapper.b.getSystemService("jobscheduler") as android.app.job.JobScheduler
                val pendingJobIds = androidx.work.impl.background.systemjob.SystemJobScheduler.f(wrapper.b, jobScheduler)
                // The lookup may return null or an empty list, and either one skips the loop.
                if (pendingJobIds != null && !pendingJobIds.isEmpty()) {
                    for (jobInfo in pendingJobIds) {
                        val id = jobInfo.id
                        androidx.work.impl.background.systemjob.SystemJobScheduler.b(jobScheduler, id)
                    }
                }
                // The reset happens before Schedulers.b, so scheduling starts from the reset
                // state.
                database.x().resetScheduledState()
                androidx.work.impl.Schedulers.b(wrapper.c, database, wrapper.f)
                Unit
            }
            20 -> {
                val wrapper = l as coil.compose.AsyncImagePainter
                val state = wrapper.B as androidx.compose.runtime.SnapshotMutableStateImpl<*>
                state.value
            }
            21 -> {
                val context = l as android.content.Context
                // No new-task flag is set here, so the context must be able to start an activity
                // without one. ActivityNotFoundException is not caught.
                context.startActivity(Intent("android.intent.action.VIEW", android.net.Uri.parse("https://go.crisp.chat/chat/embed/?website_id=YOUR_CRISP_WEBSITE_ID")))
                Unit
            }
            22 -> {
                val vm = l as com.sylario.android.ui.screens.servers.ServerListViewModel
                vm.mutableShowBlockedDialog.value = false
                Unit
            }
            23 -> {
                val vm = l as com.sylario.android.ui.screens.settings.SettingsViewModel
                val defaultFlags = com.sylario.android.ui.screens.settings.defaultFlags
                try {
                    val intent = Intent("android.net.vpn.SETTINGS")
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when
                    // it is called from a non-Activity context.
                    intent.setFlags(268435456)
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
                val color = androidx.compose.ui.graphics.ColorKt.j(androidx.compose.ui.graphics.Color.Black)
                window.setStatusBarColor(color)
                window.setNavigationBarColor(androidx.compose.ui.graphics.ColorKt.j(androidx.compose.ui.graphics.Color.Black))
                val controller = androidx.core.view.WindowInsetsControllerCompat(window, view)
                controller.b(false)
                controller.a(false)
                Unit
            }
            25 -> {
                val wrapper = l as androidx.compose.ui.text.platform.style.ShaderBrushSpan
                androidx.compose.ui.text.platform.style.ShaderBrushSpan.a(wrapper)
            }
            26 -> {
                val array = l as Array<*>
                array.iterator()
            }
            27 -> l
            28 -> {
                val serialDescriptor = l as kotlinx.serialization.descriptors.SerialDescriptorImpl
                kotlinx.serialization.descriptors.SerialDescriptorImpl.a(serialDescriptor)
            }
            else -> {
                val wrapper = l as okhttp3.internal.http2.Http2Connection
                val companion = okhttp3.internal.http2.Http2Connection.Companion
                try {
                    val writer = wrapper.H
                    // Only IOException is handled. It fails the connection with PROTOCOL_ERROR for
                    // both codes and keeps the cause, while other exceptions propagate.
                    writer.u(2, 0, false)
                } catch (e: java.io.IOException) {
                    val protocolError = okhttp3.internal.http2.ErrorCode.PROTOCOL_ERROR
                    wrapper.a(protocolError, protocolError, e)
                }
                Unit
            }
        }
    }
}

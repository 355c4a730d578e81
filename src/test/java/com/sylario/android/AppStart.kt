package com.sylario.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The app's start in its host (README: `mvn test -Dtest=AppStart`): the stand-in backend on
 * loopback, then VpnApp and MainActivity under Robolectric, doing the host's part that Robolectric
 * leaves out (the startup provider). Prints the texts on screen (icons as [description]) at the
 * start and once the UI has settled, and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val backend = startBackend()
        try {
            // Set up before the activity is built, so the initializers have already run when
            // onCreate does.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.sylario.android.androidx-startup")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            // Printed before settle to show the first frame, before any backend replies have
            // arrived.
            println("At start: " + screenTexts(root))
            settle()
            println("Texts on screen:")
            screenTexts(root).forEach { println("  $it") }
            saveScreenshot(root, File("target/screen.png"))
            println("Screenshot: target/screen.png")
        } finally {
            // Runs even when the start fails, so both ports are free for the next run.
            backend.forEach { it.stop() }
        }
    }

    companion object {
        /** The backend on its port and the IP lookup on port 80, over a copy of the data files. */
        fun startBackend(): List<BackendServer> {
            val data = Files.createTempDirectory("backend").toFile()
            // The !! fails at once if stubs/backend is missing, since listFiles then returns null.
            // The servers work on copies and leave the stubs untouched.
            File("stubs/backend").listFiles { f -> f.name.endsWith(".json") }!!.forEach {
                it.copyTo(File(data, it.name))
            }
            return listOf(BackendServer.start(BackendServer.DEFAULT_PORT, data), BackendServer.start(80, data))
        }

        fun settle(seconds: Int = 3) {
            // 3 seconds makes 12 steps of 250 ms looper time. The real 50 ms sleep lets backend
            // threads answer between steps.
            repeat(seconds * 4) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                Thread.sleep(50)
            }
        }

        fun screenTexts(view: View): List<String> {
            val texts = mutableListOf<String>()
            fun visit(node: SemanticsNode) {
                // Text is a list of strings and EditableText a single value. Descriptions are
                // bracketed so icons can be told apart from text.
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += "[$it]" }
                node.children.forEach { visit(it) }
            }
            fun walk(v: View) {
                // The unmerged tree keeps each node's own texts instead of folding them into a
                // clickable parent.
                if (v is ViewRootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            walk(view)
            return texts
        }

        fun saveScreenshot(view: View, file: File) {
            // Needs a laid-out view: a zero width or height makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

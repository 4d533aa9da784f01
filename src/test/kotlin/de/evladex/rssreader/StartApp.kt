package de.evladex.rssreader

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test (surefire runs only *Test classes by default): the host's
 * part only. Robolectric builds MainActivity and runs it to resumed; this prints the texts of the
 * first screen and writes a screenshot of it to target/start-screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        println("== ${rule.activity.javaClass.simpleName}: ${rule.activity.lifecycle.currentState}")
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text] }
            .forEach { text -> println(text.text) }
        val screenshot = File("target/start-screen.png")
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        screenshot.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        println("== screenshot: ${screenshot.absolutePath}")
    }
}

/*
 * Changes theme and entry sort order on the settings screen and checks three things. Both values
 * must reach SettingsRepository, the seeded feed's articles must follow oldest-first order, and
 * back from Home must leave the app. seed sets the refresh interval and stores the feed from one
 * queued response before the compose rule launches MainActivity. stored() reads the current
 * preferences, and top() reads where a text sits on screen.
 */
package de.evladex.rssreader

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.data.settings.ThemeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/**
 * Settings through MainActivity, with the feed "Wetter" (Sonne on the 1st, Regen on the 2nd,
 * served by a local https server) to show the sort order.
 */
@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Used both to seed the refresh interval and to read back the stored preferences in stored().
     */
    private val settingsRepository = SettingsRepository(context)
    private val server = TestHttps.server()

    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            settingsRepository.setRefreshIntervalMinutes(MANUAL_REFRESH_INTERVAL_MINUTES)
            // pubDate becomes "01 Jan 2024" for Sonne and "02 Jan 2024" for Regen, so Sonne is the
            // older article.
            val items = listOf("Sonne", "Regen").mapIndexed { i, title ->
                "<item><guid>$i</guid><title>$title</title><pubDate>0${i + 1} Jan 2024 10:00:00 GMT</pubDate></item>"
            }
            // One queued response, for the fetch in addFeed below.
            server.enqueue(
                MockResponse().setHeader("Content-Type", "application/rss+xml").setBody(
                    "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Wetter</title>" +
                        "${items.joinToString("")}</channel></rss>"
                )
            )
            // Title null leaves the channel title "Wetter", which the test waits for on Home.
            FeedRepository(context).addFeed(server.url("/feed.xml").toString(), null, wifiOnly = false)
            Unit
        }

        override fun after() = server.shutdown()
    }
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(composeRule)

    private fun text(id: Int) = context.getString(id)

    /**
     * first() takes the current value of the settings flow.
     */
    private fun stored(): AppPreferences = runBlocking { settingsRepository.settings.first() }

    /**
     * fetchSemanticsNode fails unless exactly one node has this text; a smaller top means higher
     * on screen.
     */
    private fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun themeAndSortOrderPersistAndReorderArticles() {
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithContentDescription(text(R.string.home_menu_cd)).performClick()
        composeRule.onNodeWithText(text(R.string.home_menu_settings)).performScrollTo().performClick()

        composeRule.onNodeWithText(text(R.string.settings_theme_dark)).performClick()
        composeRule.onNodeWithText(text(R.string.settings_sort_oldest)).performScrollTo().performClick()
        // The clicks store asynchronously, so the test polls each value for up to 5 seconds.
        composeRule.waitUntil(5_000) { stored().themeMode == ThemeMode.DARK }
        composeRule.waitUntil(5_000) { stored().entrySortOrder == EntrySortOrder.OLDEST }

        // The app icon leads to the one Home entry: back from there leaves the app.
        composeRule.onNodeWithContentDescription("Übersicht").performClick()
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithText("Wetter").performClick()
        composeRule.waitForText("Regen")
        // Oldest first: Sonne (1 Jan) must sit above Regen (2 Jan).
        assertTrue(top("Sonne") < top("Regen"))
        Espresso.pressBack()
        composeRule.waitForText("Wetter")
        // Unlike pressBack, this does not throw when the back press closes the activity, so the
        // finishing state can be checked.
        Espresso.pressBackUnconditionally()
        assertTrue(composeRule.activity.isFinishing)
    }
}

/*
 * Checks the search screen end to end over the feed "Nachrichten". seed stores the refresh setting
 * and adds the feed from the one queued response before the compose rule starts MainActivity. Each
 * test opens search from the home menu through search() and types a query. One test checks that a
 * prefix matches two titles and that a result opens the reader, with back returning to the
 * results. The other checks that a query of only symbols shows the no-results text and that back
 * leaves search.
 */
package de.evladex.rssreader

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/**
 * Search through MainActivity over the feed "Nachrichten" (served by a local https server) with
 * the articles Wetter, Wettbewerb and Sonne.
 */
@RunWith(AndroidJUnit4::class)
class SearchScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Started at construction; seed.after shuts it down once the activity has closed.
     */
    private val server = TestHttps.server()

    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            SettingsRepository(context).setRefreshIntervalMinutes(MANUAL_REFRESH_INTERVAL_MINUTES)
            // Guids 0, 1 and 2 come from the index, so the three items stay distinct.
            val items = listOf("Wetter", "Wettbewerb", "Sonne").mapIndexed { i, title ->
                "<item><guid>$i</guid><title>$title</title><link>https://localhost/$i</link></item>"
            }
            // Exactly one response is queued, and it is meant for the fetch in addFeed below.
            server.enqueue(
                MockResponse().setHeader("Content-Type", "application/rss+xml").setBody(
                    "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Nachrichten</title>" +
                        "${items.joinToString("")}</channel></rss>"
                )
            )
            // Title null leaves the channel title "Nachrichten", which search() waits for.
            FeedRepository(context).addFeed(server.url("/feed.xml").toString(), null, wifiOnly = false)
            // Makes the block yield Unit so before() keeps its overridden Unit return type.
            Unit
        }

        override fun after() = server.shutdown()
    }
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(composeRule)

    private fun text(id: Int) = context.getString(id)

    /**
     * Waits for the home list so the menu button exists before it is clicked.
     */
    private fun search(query: String) {
        composeRule.waitForText("Nachrichten")
        composeRule.onNodeWithContentDescription(text(R.string.home_menu_cd)).performClick()
        composeRule.onNodeWithText(text(R.string.home_menu_search)).performClick()
        // No submit step follows; the tests then wait for the results to appear.
        composeRule.onNodeWithText(text(R.string.search_keyword_label)).performTextInput(query)
    }

    @Test
    fun prefixFindsBothWordsAndOpensResultInReader() {
        // Lower-case "wett" is expected to match Wetter and Wettbewerb but not Sonne.
        search("wett")

        // The first 2 selects the plural form, the second fills the number into it.
        composeRule.waitForText(context.resources.getQuantityString(R.plurals.search_results_count, 2, 2))
        composeRule.onNodeWithText("Wettbewerb").assertIsDisplayed()
        composeRule.onNodeWithText("Sonne").assertDoesNotExist()

        // Opening the result leads to the reader, recognized by its share button.
        composeRule.onNodeWithText("Wetter").performClick()
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithContentDescription(text(R.string.article_share_cd)).fetchSemanticsNodes().isNotEmpty()
        }
        // Back from the reader returns to the results, where Wettbewerb shows again.
        Espresso.pressBack()
        composeRule.waitForText("Wettbewerb")
    }

    @Test
    fun queryWithoutWordsFindsNothingAndBackReturnsHome() {
        // A query with no word characters, which must give the no-results text.
        search("%%")

        composeRule.waitForText(text(R.string.search_no_results))
        // The screen's own back button, not the system back, leads home.
        composeRule.onNodeWithContentDescription(text(R.string.common_back)).performClick()
        composeRule.waitForText("Nachrichten")
    }
}

/*
 * Drives MainActivity against a local HTTPS server to check the article list. It covers order, the
 * unread header, the filter, mark-all-read, favourites, refresh outcomes, long-press mark-unread
 * and the kept scroll position. A seed rule stores the feed and marks one article read before the
 * activity starts, and each test first opens the feed from Home through openFeed. The server
 * answers every request with the current feedBody, so a test can change the feed's content before
 * pressing refresh.
 */
package de.evladex.rssreader

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The article list through MainActivity: Home opens the feed "Wetter" (served by a local https
 * server), whose three articles are Schnee and Regen (unread) and Sonne (read), newest first.
 */
@RunWith(AndroidJUnit4::class)
class ArticleListScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = FeedRepository(context)
    private val server = TestHttps.server()
    /**
     * The dispatcher reads this on each request, so reassigning it changes what the next refresh
     * downloads; days 1 to 3 give Schnee the latest date.
     */
    private var feedBody = rss(item(1, "Sonne"), item(2, "Regen"), item(3, "Schnee"))
    private var feedId = 0L

    /**
     * Runs before the activity launches: it sets manual refresh, serves feedBody, adds the feed
     * and marks Sonne read. The single call throws unless exactly one stored article is titled
     * Sonne, so addFeed must have stored the items before it returns.
     */
    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            SettingsRepository(context).setRefreshIntervalMinutes(MANUAL_REFRESH_INTERVAL_MINUTES)
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setHeader("Content-Type", "application/rss+xml; charset=utf-8").setBody(feedBody)
            }
            feedId = repository.addFeed(server.url("/feed.xml").toString(), null, wifiOnly = false)
            repository.markRead(articles().single { it.title == "Sonne" }.id)
        }

        // Stops the server after the activity rule has finished.
        override fun after() = server.shutdown()
    }
    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * seed is the outer rule, so the data exists before MainActivity starts and the server stays
     * up until the activity is closed.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(composeRule)

    private fun rss(vararg items: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Wetter</title>" +
            "<link>https://localhost/</link>${items.joinToString("")}</channel></rss>"

    /**
     * The day fills the guid, the link path and the two-digit day of the publish date; day 3 gives
     * guid 3, link /3 and day "03".
     */
    private fun item(day: Int, title: String) =
        "<item><guid>$day</guid><title>$title</title><link>https://localhost/$day</link>" +
            "<pubDate>${"%02d".format(day)} Jan 2024 10:00:00 GMT</pubDate><description>$title im Januar</description></item>"

    /**
     * First emission of the stored list, newest first, read from the repository rather than from
     * the screen.
     */
    private suspend fun articles() = repository.observeArticles(feedId, newestFirst = true).first()

    /**
     * Builds the header text from the same plural resource the screen uses, so the text matches
     * exactly for the given count.
     */
    private fun unreadHeader(count: Int) =
        context.resources.getQuantityString(R.plurals.article_list_unread_count, count, count)

    /**
     * newestTitle is the article expected at the top once the list shows.
     */
    private fun openFeed(newestTitle: String = "Schnee") {
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithText("Wetter").performClick()
        composeRule.waitForText(newestTitle)
        // Home has left and the list's title shows that its feed has loaded.
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithContentDescription(context.getString(R.string.home_add_feed_cd)).fetchSemanticsNodes().isEmpty()
        }
        composeRule.waitForText("Wetter")
    }

    @Test
    fun showsUnreadHeaderAndArticlesNewestFirst() {
        openFeed()

        composeRule.onNodeWithText(unreadHeader(2)).assertIsDisplayed()
        // Top edges in root coordinates; they are already ascending only if the rows appear as
        // Schnee, Regen, Sonne from top to bottom.
        val tops = listOf("Schnee", "Regen", "Sonne").map { composeRule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
    }

    @Test
    fun unreadOnlyFilterHidesReadArticle() {
        openFeed()

        // Once the filter is active, the button's description changes to the show-all one, which
        // the later click relies on.
        composeRule.onNodeWithContentDescription(context.getString(R.string.article_list_filter_unread_only_cd)).performClick()
        composeRule.waitForText("Sonne", present = false)
        composeRule.onNodeWithText("Regen").assertIsDisplayed()

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_list_filter_show_all_cd)).performClick()
        composeRule.waitForText("Sonne")
    }

    @Test
    fun markAllReadAfterDialogEmptiesUnreadHeader() {
        openFeed()

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_list_mark_all_read_cd)).performClick()
        // Mark all read asks for confirmation first, and the OK button confirms it.
        composeRule.onNodeWithText(context.getString(R.string.common_ok)).performClick()

        // With no unread articles the header is not drawn, and the database is then checked for
        // zero unread titles.
        composeRule.waitForText(unreadHeader(2), present = false)
        assertEquals(emptyList<String>(), runBlocking { articles().filter { !it.isRead }.map { it.title } })
    }

    @Test
    fun starPutsArticleIntoFavorites() {
        openFeed()

        // Rows run newest first, so the second star is Regen's.
        composeRule.onAllNodesWithContentDescription(context.getString(R.string.article_list_add_favorite_cd))[1].performClick()
        // A remove-favourite button appearing shows that the star took effect before the test
        // leaves the list.
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithContentDescription(context.getString(R.string.article_list_remove_favorite_cd))
                .fetchSemanticsNodes().isNotEmpty()
        }
        // Back returns to Home, where the favourites entry is.
        Espresso.pressBack()
        openFavorites()

        composeRule.onNodeWithText("Regen").assertIsDisplayed()
        composeRule.onNodeWithText("Schnee").assertDoesNotExist()
    }

    private fun openFavorites() {
        val title = context.getString(R.string.favorites_title)
        composeRule.waitForText(title)
        composeRule.onNodeWithText(title).performClick()
        composeRule.waitForText("Regen")
    }

    @Test
    fun refreshAddsNewItemFromLocalHttpsFeed() {
        openFeed()
        // Adding day 4 makes Hagel the newest item, and the dispatcher serves this body on the
        // refresh.
        feedBody = rss(item(1, "Sonne"), item(2, "Regen"), item(3, "Schnee"), item(4, "Hagel"))

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_list_refresh_feed_cd)).performClick()

        composeRule.waitForText("Hagel")
        // Hagel joins Schnee and Regen as unread, so the header count goes from 2 to 3.
        composeRule.onNodeWithText(unreadHeader(3)).assertIsDisplayed()
    }

    @Test
    fun refreshWhileOfflineShowsNoNetworkMessage() {
        openFeed()
        // Robolectric then reports no active network.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_list_refresh_feed_cd)).performClick()

        composeRule.waitForText(context.getString(R.string.shared_no_network_connection))
    }

    @Test
    fun refreshOfWifiOnlyFeedOnMobileDataShowsWifiMessage() {
        // The feed is made wifi-only before the list opens, and the active network is given only a
        // cellular transport.
        runBlocking { repository.updateFeed(feedId, server.url("/feed.xml").toString(), null, wifiOnly = true) }
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val mobile = ShadowNetworkCapabilities.newInstance()
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, mobile)
        openFeed()

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_list_refresh_feed_cd)).performClick()

        composeRule.waitForText(context.getString(R.string.shared_wifi_only_refresh))
    }

    @Test
    fun longPressSelectsArticleForMarkUnread() {
        openFeed()

        // Long-pressing the already read Sonne offers the mark-unread action; afterwards all three
        // articles count as unread.
        composeRule.onNodeWithText("Sonne").performTouchInput { longClick() }
        composeRule.onNodeWithText(context.getString(R.string.article_list_mark_unread_action)).performClick()

        composeRule.waitForText(unreadHeader(3))
    }

    @Test
    fun tapOpensReaderAndBackKeepsListPosition() {
        // Fifteen items with Tag 15 newest; refreshing before openFeed means the list opens with
        // them already stored.
        feedBody = rss(*(1..15).map { item(it, "Tag $it") }.toTypedArray())
        runBlocking { repository.refreshFeed(feedId) }
        openFeed(newestTitle = "Tag 15")
        // Scrolls the lazy list down to the oldest item, Tag 1.
        composeRule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Tag 1"))

        composeRule.onNodeWithText("Tag 1").performClick()
        // The share button appearing shows that the reader is open.
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithContentDescription(context.getString(R.string.article_share_cd))
                .fetchSemanticsNodes().isNotEmpty()
        }
        Espresso.pressBack()

        composeRule.waitForText("Tag 1")
        composeRule.onNodeWithText("Tag 1").assertIsDisplayed()
        // Tag 15 sits at the top, so its absence after going back shows that the list kept its
        // scrolled position instead of starting at the top.
        composeRule.onNodeWithText("Tag 15").assertDoesNotExist()
    }
}

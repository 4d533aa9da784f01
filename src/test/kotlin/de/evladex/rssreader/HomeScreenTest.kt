/*
 * Exercises the home screen of MainActivity against Feed A and Feed B from HomeTestFeeds. It
 * covers unread counts and favorites, move mode, the per-feed and top menus, OPML export and
 * import, diagnostics and refresh-all. The activity is already running when addFeeds stores the
 * feeds through the repository, and the tests wait for the screen to pick them up. Checks go
 * through waitForText and count on the shown texts, or through feedTitles on the stored order. The
 * server is shut down after each test.
 */
package de.evladex.rssreader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.repository.FeedRepository
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val feeds = HomeTestFeeds()
    private val repository = FeedRepository(context)

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stopServer() = feeds.server.shutdown()

    /**
     * addBoth returns the ids in order A, B; waiting for "Feed B", the second added, means both
     * rows are shown.
     */
    private fun addFeeds(): List<Long> = feeds.addBoth(repository).also { compose.waitForText("Feed B") }

    /**
     * performScrollTo brings entries below the menu's visible part into view before the click.
     */
    private fun topMenu(item: String) {
        compose.onNodeWithContentDescription("Menü").performClick()
        compose.onNodeWithText(item).performScrollTo().performClick()
    }

    private fun feedMenu(feed: String, item: String) {
        compose.onNodeWithText(feed).performTouchInput { longClick() }
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Counts every node whose text contains the given text; with two feeds showing "2 ungelesen"
     * the result is 2.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /**
     * Read in the repository's order, which moveModeSwapsTwoFeeds checks after the swap.
     */
    private fun feedTitles() = runBlocking { repository.observeFeedSummaries().first().map { it.displayTitle } }

    @Test
    fun listShowsFeedsWithUnreadCountsAndFavoritesOnceAnArticleIsStarred() {
        val (feedA, _) = addFeeds()
        // Each feed has two unread articles, so both rows match.
        assertEquals(2, count("2 ungelesen"))
        assertEquals(0, count("Favoriten"))
        runBlocking {
            // The first article of Feed A when sorted newest first; which one it is does not
            // matter for the check.
            val article = repository.observeArticles(feedA, newestFirst = true).first().first()
            repository.setFavorite(article.id, true)
        }
        compose.waitForText("Favoriten")
        compose.onNodeWithText("1 ungelesen", substring = true).assertExists()
    }

    @Test
    fun moveModeSwapsTwoFeeds() {
        addFeeds()
        topMenu("Feeds verschieben")
        // Feed A's arrows: up (disabled, it is first) and down.
        compose.onAllNodes(hasClickAction() and hasParent(hasText("Feed A")))[1].performClick()
        // The swap is stored asynchronously, so the test polls the repository for up to 5 seconds.
        compose.waitUntil(5_000) { feedTitles() == listOf("Feed B", "Feed A") }
    }

    @Test
    fun feedMenuDeletesReadEntriesAndTheFeedAfterConfirming() {
        val (feedA, _) = addFeeds()
        // Marks both of Feed A's articles read, giving the following delete its 2 entries to
        // report.
        runBlocking { repository.markFeedRead(feedA) }
        feedMenu("Feed A", "Gelesene löschen")
        compose.onNodeWithText("Alle gelesenen Einträge dieses Feeds werden gelöscht.").assertExists()
        compose.onNodeWithText("Löschen").performClick()
        compose.waitForText("2 gelesene Einträge im Feed gelöscht")

        // The same menu's delete entry now removes the whole feed, which leaves only Feed B
        // stored.
        feedMenu("Feed A", "Löschen")
        compose.onNodeWithText("Dieser Feed wird mit allen Einträgen gelöscht.").assertExists()
        compose.onNodeWithText("Löschen").performClick()
        compose.waitForText("1 Feed gelöscht")
        assertEquals(listOf("Feed B"), feedTitles())
    }

    @Test
    fun topMenuMarksAllReadAndDeletesAllFeeds() {
        addFeeds()
        topMenu("Alle als gelesen markieren")
        // 4 = two feeds times two articles each.
        compose.waitForText("4 Einträge als gelesen markiert")
        // Row counts update after the message, so the test polls until both rows read "0
        // ungelesen".
        compose.waitUntil(5_000) { count("0 ungelesen") == 2 }

        topMenu("Alle Feeds löschen")
        compose.onNodeWithText("Alle Feeds und ihre Einträge werden gelöscht.").assertExists()
        compose.onNodeWithText("Löschen").performClick()
        compose.waitForText("2 Feeds gelöscht")
        compose.waitForText("Keine Feeds")
    }

    @Test
    fun opmlExportThenImportBringsBackBothFeeds() {
        addFeeds()
        // The picked document: what the export writes is what the import reads.
        val uri = Uri.parse("content://documents/feeds.opml")
        val exported = ByteArrayOutputStream()
        // The export writes into this in-memory buffer.
        shadowOf(context.contentResolver).registerOutputStream(uri, exported)
        topMenu("OPML exportieren")
        answerDocumentRequest(Intent.ACTION_CREATE_DOCUMENT, uri)
        compose.waitForText("OPML-Export abgeschlossen: 2 Feeds")

        // Deleted through the repository, not the UI, so the import starts from an empty list.
        runBlocking { repository.deleteAllFeeds() }
        compose.waitForText("Keine Feeds")
        // The import reads back exactly the bytes the export wrote.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(exported.toByteArray()))
        topMenu("OPML importieren")
        answerDocumentRequest(Intent.ACTION_OPEN_DOCUMENT, uri)
        compose.waitForText("Import abgeschlossen: 2 Feeds")
        compose.onNodeWithText("OK").performClick()
        assertEquals(listOf("Feed A", "Feed B"), feedTitles())
        // 2 = one fetch from addFeeds and one from the import, so the import fetched the feed
        // again.
        assertEquals(2, feeds.requestCount("a"))
    }

    /** Answers the document picker that the last menu click started, as the user picking [uri]. */
    private fun answerDocumentRequest(action: String, uri: Uri) {
        // Lets the menu click's activity start be recorded before it is read.
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // Takes the next recorded start-for-result, and the action check makes sure it is the
        // expected picker.
        val request = activity.nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        // RESULT_OK with the URI as data, as if the user had picked that document.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun diagnosticsDialogShowsTheFeedCount() {
        addFeeds()
        topMenu("Diagnose anzeigen")
        // Substring match, since the count is part of a longer text.
        compose.waitForText("Feeds: 2", substring = true)
    }

    @Test
    fun refreshAllReportsTheRunAndMarksTheFailedFeed() {
        addFeeds()
        // Every feed gets one more item: "a-3" in A and "b-3" in B.
        feeds.extraItems = listOf("3")
        // Feed B now gets 404, while Feed A still succeeds.
        feeds.failingPaths = setOf("/b.xml")
        topMenu("Alle aktualisieren")
        // 1 Feed and 1 Artikel are Feed A and its new a-3; the failure is Feed B.
        compose.waitForText("Aktualisierung abgeschlossen: 1 Feed, 1 Artikel, 1 fehlgeschlagen")
        compose.onNodeWithContentDescription("Aktualisierung fehlgeschlagen").assertExists()
        // Feed A now has 3 unread (2 plus a-3), and only its row shows that.
        compose.onAllNodesWithText("3 ungelesen", substring = true).assertCountEquals(1)

        feedMenu("Feed B", "Aktualisieren")
        // Refreshing Feed B alone shows the 404 status in its message.
        compose.waitForText("HTTP-Fehler 404")
    }
}

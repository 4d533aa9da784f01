/*
 * Tests FeedRepository's local operations (summaries, favorites, deletes, read marks, feed order,
 * validator reset and search) without any network. The feed helper writes a feed row through
 * feedDao and stores its items with insertArticlesInCurrentTransaction, as a fetch would. item
 * sets publishedAt to the key's length, so a longer key sorts as newer. FAVORITES_FEED_ID works as
 * a feed id across the observe and mark methods, and ftsRows reads the full-text index size from
 * diagnosticsSnapshot.
 */
package de.evladex.rssreader.data.repository

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.network.ParsedFeed
import de.evladex.rssreader.data.network.ParsedFeedItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FeedRepositoryTest {
    private val repository = FeedRepository(ApplicationProvider.getApplicationContext(), inMemoryDatabase = true)

    /**
     * publishedAt is key.length, so "a333" (4) is newer than "a22" (2). Keys of equal length share
     * a timestamp, so their relative order is not set by this helper.
     */
    private fun item(key: String, title: String = key, text: String = "") =
        ParsedFeedItem(key, title, "https://example.org/$key", key.length.toLong(), text, "<p>$text</p>", emptyList())

    /** Stores a feed with the given items the way a fetch does, and returns its id. */
    private suspend fun feed(title: String, vararg items: ParsedFeedItem): Long {
        // The current feed count becomes displayOrder, so each new feed goes to the end of the
        // list.
        val order = repository.feedDao.getAll().size
        val id = repository.feedDao.insert(
            FeedEntity(title = title, url = "https://example.org/$title.xml", displayOrder = order)
        )
        repository.insertArticlesInCurrentTransaction(id, ParsedFeed(title, null, null, items.toList()), false, false)
        return id
    }

    private suspend fun articles(feedId: Long) = repository.observeArticles(feedId, newestFirst = true).first()

    private suspend fun ftsRows() = repository.diagnosticsSnapshot().ftsRows

    @Test
    fun summariesCountUnreadAndFavorites() = runBlocking {
        val a = feed("A", item("a1"), item("a22"), item("a333"))
        val b = feed("B", item("b1"))
        // In newest-first order, first is "a333" and third is "a1".
        val (first, _, third) = articles(a)
        assertEquals(listOf("a333", "a22", "a1"), articles(a).map { it.title })
        repository.markRead(first.id)
        // There is no favorites summary until at least one article is a favorite.
        assertNull(repository.observeFavoriteSummary().first())

        repository.setFavorite(first.id, true)
        repository.setFavorite(third.id, true)

        val summaries = repository.observeFeedSummaries().first()
        assertEquals(listOf(a, b), summaries.map { it.id })
        assertEquals(listOf(3L to 2L, 1L to 1L), summaries.map { it.totalArticles to it.unreadArticles })
        val favorites = repository.observeFavoriteSummary().first()!!
        assertEquals(FAVORITES_FEED_ID, favorites.id)
        // The favorites are first (read) and third (unread), giving 2 in total and 1 unread.
        assertEquals(2L to 1L, favorites.totalArticles to favorites.unreadArticles)
        assertEquals(listOf(first.id, third.id), articles(FAVORITES_FEED_ID).map { it.id })
        // newestFirst = false reverses the favorites, putting "a1" before "a333".
        assertEquals(listOf(third.id, first.id), repository.observeArticles(FAVORITES_FEED_ID, false).first().map { it.id })
    }

    @Test
    fun deletesCountArticlesKeepFavoritesAndCleanTheIndex() = runBlocking {
        val a = feed("A", item("a1"), item("a2"), item("a3"))
        val b = feed("B", item("b1"), item("b2"))
        // All three keys have length 2, so a1 and a2 name list positions, not particular keys.
        val (a1, a2, _) = articles(a)
        repository.markRead(a1.id)
        repository.markRead(a2.id)
        repository.setFavorite(a2.id, true)
        assertEquals(5, ftsRows())

        // Only a1 is read and not a favorite. a2 is read but kept because it is a favorite, so 1
        // is deleted and one index row goes with it.
        assertEquals(1, repository.deleteFeedReadEntries(a))
        assertEquals(4, ftsRows())
        // Removes the one remaining non-favorite article of A; the favorite a2 survives.
        assertEquals(1, repository.deleteFeedEntries(a))
        assertEquals(listOf(a2.id), articles(a).map { it.id })
        repository.markFeedRead(b)
        // Both of B's articles are now read, and the only other article is the favorite a2, so 2
        // are deleted.
        assertEquals(2, repository.deleteAllReadEntries())
        // Only the favorite a2 is left, and deleteAllEntries spares it, so 0 are deleted.
        assertEquals(0, repository.deleteAllEntries())
        assertEquals(1, ftsRows())

        // Deleting the feed removes its favorite as well, which empties the index.
        repository.deleteFeed(a)
        assertEquals(0, ftsRows())
        feed("C", item("c1"))
        // Returns the number of feeds deleted: B and C.
        assertEquals(2, repository.deleteAllFeeds())
        val snapshot = repository.diagnosticsSnapshot()
        assertEquals(0, snapshot.feedCount + snapshot.articleCount + snapshot.ftsRows)
        assertEquals(FTS_MODE_MANUAL, snapshot.ftsMode)
    }

    @Test
    fun marksReadAndUnreadPerFeedFavoritesAndEverywhere() = runBlocking {
        val a = feed("A", item("a1"), item("a2"))
        val b = feed("B", item("b1"))
        repository.setFavorite(articles(b).single().id, true)

        assertEquals(2, repository.markFeedRead(a))
        // The count covers only rows that changed, so a second call on the same feed returns 0.
        assertEquals(0, repository.markFeedRead(a))
        // The only favorite is b1, so marking the favorites read changes one row.
        assertEquals(1, repository.markFeedRead(FAVORITES_FEED_ID))
        assertEquals(1, repository.markFeedUnread(FAVORITES_FEED_ID))
        // Only b1 is unread after the calls above.
        assertEquals(1, repository.markAllRead())
        assertEquals(3, repository.markAllUnread())
        assertEquals(0, repository.markFeedUnread(a))
        // Read marks leave the favorite flag as it was.
        assertTrue(articles(b).single().isFavorite)
    }

    @Test
    fun moveFeedUpAndDownStopAtTheEdges() = runBlocking {
        val ids = listOf(feed("A"), feed("B"), feed("C"))
        suspend fun order() = repository.observeFeedSummaries().first().map { it.id }

        // Moving the top feed up and the bottom feed down leave the order unchanged.
        repository.moveFeedUp(ids[0])
        repository.moveFeedDown(ids[2])
        assertEquals(ids, order())
        repository.moveFeedUp(ids[2])
        // Moving C up swaps it with B; the next call swaps A with C.
        assertEquals(listOf(ids[0], ids[2], ids[1]), order())
        repository.moveFeedDown(ids[0])
        assertEquals(listOf(ids[2], ids[0], ids[1]), order())
    }

    @Test
    fun resetFeedUpdatedAtClearsValidatorsAndMarksUnread() = runBlocking {
        val a = feed("A", item("a1"))
        val stored = repository.getFeed(a)!!
        repository.feedDao.update(stored.copy(etag = "\"v1\"", lastModified = "gestern", lastFetchedAt = 5L))
        repository.markFeedRead(a)

        // Clears the stored ETag, Last-Modified and last fetch time so that the next fetch is not
        // conditional, and marks the feed's articles unread.
        repository.resetFeedUpdatedAt(a)

        val reset = repository.getFeed(a)!!
        assertEquals(listOf(null, null, null), listOf(reset.etag, reset.lastModified, reset.lastFetchedAt))
        assertEquals(false, articles(a).single().isRead)
    }

    @Test
    fun searchMatchesEveryWordByPrefix() = runBlocking {
        feed(
            "A",
            item("a1", "Wetter morgen", "Regen im Süden"),
            item("a2", "Wetterbericht", "Sonne und Regenbogen"),
            item("a3", "Börse", "Kurse fallen"),
        )

        // Each word must prefix-match a word in the title or text, whatever its case. "wett REGEN"
        // matches a1 (Wetter, Regen) and a2 (Wetterbericht, Regenbogen), but not a3.
        assertEquals(setOf("Wetter morgen", "Wetterbericht"), repository.searchArticles("wett REGEN").map { it.title }.toSet())
        assertEquals(listOf("Wetter morgen"), repository.searchArticles("süden").map { it.title })
        // A query with no word characters gives an empty list.
        assertEquals(emptyList<Any>(), repository.searchArticles(" ?!… "))
    }
}

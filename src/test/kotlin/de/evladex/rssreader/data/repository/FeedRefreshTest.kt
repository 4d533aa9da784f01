/*
 * Checks FeedRepository's network path end to end: feeds are added and refreshed through real HTTP
 * requests to a local mock server, parsed from RSS, Atom and RDF bodies, and checked through the
 * repository's lookup and observe methods. Each test queues server responses before the repository
 * call that uses them, so the order of enqueue and addFeed/refreshFeed calls decides which body
 * each fetch gets. addRss queues the body that addFeed fetches, so a refresh after it reads the
 * next queued response. JUnit builds a new instance per test, so each test gets its own server and
 * an in-memory database.
 */
package de.evladex.rssreader.data.repository

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.TestHttps
import de.evladex.rssreader.data.errors.RssReaderException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FeedRefreshTest {
    /**
     * addFeed rejects plain http (see refusesPlainHttp), so every test that fetches relies on this
     * server handing out URLs that addFeed accepts.
     */
    private val server = TestHttps.server()
    private val repository = FeedRepository(ApplicationProvider.getApplicationContext(), inMemoryDatabase = true)

    @After
    fun tearDown() = server.shutdown()

    /**
     * Also gives the expected value wherever a relative link in a feed must come back resolved
     * against the feed's own URL, as with "/icon.png" and "/1" below.
     */
    private fun url(path: String) = server.url(path).toString()

    /**
     * The charset is set in the header here; decodesAnIso88591FeedByItsXmlProlog leaves it out so
     * that the XML prolog alone sets the encoding.
     */
    private fun ok(body: String) =
        MockResponse().setHeader("Content-Type", "application/rss+xml; charset=utf-8").setBody(body)

    /**
     * Items are joined in argument order, so the document order is the order the arguments are
     * given, which need not match the newest-first order the tests assert.
     */
    private fun rss(title: String, vararg items: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>$title</title>" +
            "<link>https://example.org/</link>${items.joinToString("")}</channel></rss>"

    /**
     * day defaults to the guid read as a number, so a guid that is not a number needs an explicit
     * day. The "0" prefix makes guid "2" read "02 Jan", which is only a valid day for single
     * digits. The CDATA holds HTML with a relative image path, so the repository's text extraction
     * and image URL resolution both get tested.
     */
    private fun item(guid: String, title: String, day: Int = guid.toInt()) =
        "<item><guid>$guid</guid><title>$title</title><link>https://example.org/$guid</link>" +
            "<pubDate>0$day Jan 2024 10:00:00 GMT</pubDate>" +
            "<description><![CDATA[<p>$title Text</p><img src=\"/bild-$guid.png\">]]></description></item>"

    /**
     * Takes only the flow's current emission, newest article first.
     */
    private suspend fun articles(feedId: Long) = repository.observeArticles(feedId, newestFirst = true).first()

    private suspend fun titles(feedId: Long) = articles(feedId).map { it.title }

    /**
     * The ETag "v1" is stored with the feed during addFeed;
     * notModifiedWithTheStoredEtagChangesNothing depends on it being sent back later.
     */
    private suspend fun addRss(path: String, vararg items: String, title: String = "Wetter", wifiOnly: Boolean = false): Long {
        server.enqueue(ok(rss(title, *items)).setHeader("ETag", "\"v1\""))
        return repository.addFeed(url(path), null, wifiOnly)
    }

    @Test
    fun addsRssAtomAndRdfFeedsWithTheirItems() = runBlocking {
        val rssId = addRss("/rss.xml", item("1", "Sonne"), item("2", "Regen"))
        server.enqueue(
            ok(
                "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Blog</title><link href=\"https://blog.example/\"/>" +
                    "<icon>/icon.png</icon><entry><id>urn:1</id><title type=\"html\">Erster &amp;amp; bester</title>" +
                    "<link href=\"/1\"/><updated>2024-01-02T10:00:00Z</updated><summary>Kurz</summary></entry>" +
                    "<entry><id>urn:2</id><title>Zweiter</title><link rel=\"alternate\" href=\"https://blog.example/2\"/>" +
                    "<published>2024-01-03T11:00:00+01:00</published><content type=\"xhtml\">" +
                    "<div xmlns=\"http://www.w3.org/1999/xhtml\"><p>Inhalt</p></div></content></entry></feed>"
            )
        )
        // The custom name "Mein Blog" becomes displayTitle in the summaries, while the stored feed
        // title stays "Blog" (see the getFeed check).
        val atomId = repository.addFeed(url("/atom.xml"), "Mein Blog", wifiOnly = true)
        server.enqueue(
            ok(
                "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\" " +
                    "xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>Alt</title><link>https://alt.example/</link>" +
                    "</channel><item rdf:about=\"https://alt.example/a\"><title>A</title><link>https://alt.example/a</link>" +
                    "<dc:date>2024-01-02</dc:date></item><item rdf:about=\"https://alt.example/b\"><title>B</title>" +
                    "<link>https://alt.example/b</link></item></rdf:RDF>"
            )
        )
        val rdfId = repository.addFeed(url("/rdf.xml"), null, wifiOnly = false)

        val summaries = repository.observeFeedSummaries().first()
        // Summaries come back in the order the feeds were added.
        assertEquals(listOf("Wetter", "Mein Blog", "Alt"), summaries.map { it.displayTitle })
        assertEquals(listOf(2L, 2L, 2L), summaries.map { it.unreadArticles })
        assertEquals(listOf(false, true, false), summaries.map { it.wifiOnly })
        val regen = articles(rssId).first()
        assertEquals("Regen", regen.title)
        // This is the pubDate that item builds for guid "2", in epoch milliseconds. It is later
        // than item 1's date, which is why "Regen" comes first.
        assertEquals(1704189600000L, regen.publishedAt)
        assertEquals("Regen Text", regen.plainText)
        assertEquals("https://example.org/bild-2.png", regen.imageUrls)
        val atomFeed = repository.getFeed(atomId)!!
        assertEquals(listOf("Blog", "https://blog.example/", url("/icon.png")), listOf(atomFeed.title, atomFeed.siteUrl, atomFeed.iconUrl))
        val atomArticles = articles(atomId)
        // The html title arrives as "&amp;" after XML decoding and turns into "&" after HTML
        // decoding. "Zweiter" (11:00+01:00, so 10:00Z on the 3rd) is newer than entry 1 (the 2nd),
        // so it comes first.
        assertEquals(listOf("Zweiter", "Erster & bester"), atomArticles.map { it.title })
        assertEquals(listOf("https://blog.example/2", url("/1")), atomArticles.map { it.link })
        // The xhtml content gives "Inhalt". Entry 1 has no content, so its summary "Kurz" becomes
        // its plain text.
        assertEquals(listOf("Inhalt", "Kurz"), atomArticles.map { it.plainText })
        assertEquals(listOf("A", "B"), titles(rdfId))
        // RDF items have no guid here, so the rdf:about URI becomes the unique key.
        assertEquals("https://alt.example/a", articles(rdfId).first().uniqueKey)
    }

    @Test
    fun refreshUpdatesChangedItemsKeepsReadStateAndAddsNewOnes() = runBlocking {
        val feedId = addRss("/rss.xml", item("1", "Sonne"), item("2", "Regen"))
        // last() in newest-first order is item 1 ("Sonne"), so the read mark goes on the item
        // whose title changes below.
        repository.markRead(articles(feedId).last().id)
        server.enqueue(ok(rss("Wetter", item("1", "Sonne satt"), item("2", "Regen"), item("3", "Schnee"))))

        // The return value counts only new articles: item 3 is new, while item 1 is changed but
        // not new.
        assertEquals(1, repository.refreshFeed(feedId))

        assertEquals(listOf("Schnee", "Regen", "Sonne satt"), titles(feedId))
        // Item 1 keeps its read mark even though its title changed, so the update matched it by
        // guid and did not replace it.
        assertEquals(listOf(false, false, true), articles(feedId).map { it.isRead })
        // The search index follows the changed title, so the new word "satt" is found.
        assertEquals(listOf("Sonne satt"), repository.searchArticles("satt").map { it.title })
    }

    @Test
    fun notModifiedWithTheStoredEtagChangesNothing() = runBlocking {
        val feedId = addRss("/rss.xml", item("1", "Sonne"))
        server.enqueue(MockResponse().setResponseCode(304))

        // A 304 adds nothing, so the refresh returns 0.
        assertEquals(0, repository.refreshFeed(feedId))

        // Drops the request that addFeed made, so the next takeRequest is the refresh.
        server.takeRequest()
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"))
        assertEquals(listOf("Sonne"), titles(feedId))
        // The stored ETag stays when the response is 304 and has no new one.
        assertEquals("\"v1\"", repository.getFeed(feedId)!!.etag)
    }

    @Test
    fun retriesServerErrorsButNotMissingFeeds() = runBlocking {
        val feedId = addRss("/rss.xml", item("1", "Sonne"))
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(ok(rss("Wetter", item("1", "Sonne"), item("2", "Regen"))))
        // The 503 is retried and the next queued body answers the retry. Three requests: addFeed,
        // the 503, and the successful retry.
        assertEquals(1, repository.refreshFeed(feedId))
        assertEquals(3, server.requestCount)

        server.enqueue(MockResponse().setResponseCode(404))
        val failure = runCatching { repository.refreshFeed(feedId) }.exceptionOrNull()
        assertEquals(404, (failure as RssReaderException.HttpError).code)
        // The 404 is not retried: only one more request is made, and HttpError carries the status
        // code.
        assertEquals(4, server.requestCount)
        assertTrue(repository.observeFeedSummaries().first().single().lastRefreshFailed)
    }

    @Test
    fun refreshAllSummarizesFailuresAndSkipsWifiOnlyFeedsWithoutWifi() = runBlocking {
        addRss("/a.xml", item("1", "Sonne"), title = "A")
        addRss("/b.xml", item("1", "Sonne"), title = "B")
        addRss("/c.xml", item("1", "Sonne"), title = "C", wifiOnly = true)
        // A dispatcher takes the place of the response queue, so each feed URL gets a fixed answer
        // however many times or in whatever order it is fetched.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/a.xml") ok(rss("A", item("1", "Sonne"), item("2", "Regen")))
                else MockResponse().setResponseCode(404)
        }

        // The global Wi-Fi setting is off, yet C is counted as skipped: its own wifiOnly flag
        // leads to the skip in this test environment.
        val stats = repository.refreshAllFeeds(refreshOnlyOnWifi = false)

        // A gains one article (guid 2). B fails with 404 and is named by its title as the first
        // failure. C is skipped.
        assertEquals(RefreshRunStats(refreshedFeeds = 1, failedFeeds = 1, skippedFeeds = 1, newArticles = 1, firstFailedFeed = "B"), stats)
        val diagnostics = repository.diagnosticsSnapshot()
        assertEquals("B", diagnostics.lastRefreshFirstFailedFeed)
        assertTrue(diagnostics.lastRefreshAt != null)
        // Only B is marked failed; a skipped feed keeps lastRefreshFailed false.
        assertEquals(listOf(false, true, false), repository.observeFeedSummaries().first().map { it.lastRefreshFailed })
    }

    @Test
    fun responseForAFeedRepointedDuringTheFetchIsNotWritten() = runBlocking {
        val feedId = addRss("/rss.xml", item("1", "Sonne"))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // dispatch is not a suspend function, so runBlocking is needed. The feed's URL is
                // changed while its response is still being served.
                runBlocking { repository.feedDao.update(repository.getFeed(feedId)!!.copy(url = url("/neu.xml"))) }
                return ok(rss("Wetter", item("1", "Sonne"), item("2", "Regen")))
            }
        }

        // The refresh sees that the feed row changed under it and writes nothing, so it returns 0
        // and "Regen" is not stored.
        assertEquals(0, repository.refreshFeed(feedId))
        assertEquals(listOf("Sonne"), titles(feedId))
    }

    @Test
    fun refusesPlainHttp() = runBlocking {
        val failure = runCatching { repository.addFeed("http://localhost/feed.xml", null, false) }.exceptionOrNull()
        assertTrue(failure is RssReaderException.HttpNotAllowed)
        // The http URL is rejected before any request is made and before a feed row is written.
        assertEquals(0, server.requestCount)
        assertEquals(0, repository.diagnosticsSnapshot().feedCount)
    }

    @Test
    fun decodesAnIso88591FeedByItsXmlProlog() = runBlocking {
        // The replace only changes the encoding named in the XML prolog. The body bytes are then
        // encoded as ISO-8859-1 and served without a charset in Content-Type.
        val body = rss("Grüße aus Köln", item("1", "Müll")).replace("UTF-8", "ISO-8859-1")
        server.enqueue(
            MockResponse().setHeader("Content-Type", "application/xml")
                .setBody(Buffer().write(body.toByteArray(Charsets.ISO_8859_1)))
        )
        val feedId = repository.addFeed(url("/latin1.xml"), null, false)

        assertEquals("Grüße aus Köln", repository.getFeed(feedId)!!.title)
        assertEquals(listOf("Müll"), titles(feedId))
    }
}

/*
 * Tests ArticleFullTextExtractor.fetch against the local https server, and
 * extractArticleContentFromHtml on a string. The success cases check title, text, cleaned HTML and
 * absolute image and link URLs. The failure cases are plain http, an error status, an oversized
 * body and a page without an article. failure() runs fetch and casts whatever it threw to the
 * expected type. An exception of another type fails with a ClassCastException, and no exception
 * fails because null cannot be cast to the non-null type.
 */
package de.evladex.rssreader.data.network

import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.TestHttps
import de.evladex.rssreader.data.errors.RssReaderException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ArticleFullTextExtractorTest {
    private val server: MockWebServer = TestHttps.server()

    @After
    fun tearDown() = server.shutdown()

    /**
     * A new extractor for each call, so no state carries over between fetches.
     */
    private fun fetch(url: String) = runBlocking { ArticleFullTextExtractor().fetch(url) }

    private inline fun <reified T : Throwable> failure(url: String): T =
        runCatching { fetch(url) }.exceptionOrNull() as T

    @Test
    fun fetchesPageAndExtractsArticle() {
        // Eight repeats make the paragraph long, unlike the single "Kurz." that
        // failsWhenPageHasNoArticle expects to be rejected.
        val text = "Ein langer Absatz über das Wetter im Dezember. ".repeat(8)
        server.enqueue(
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                "<html><head><title>Seite</title></head><body><nav>Menü</nav>" +
                    "<article><h1>Wetter</h1><p>$text</p><img src=\"/bild.png\"><script>x()</script></article>" +
                    "</body></html>"
            )
        )

        val content = fetch(server.url("/artikel").toString())

        // The title comes from the article's h1, not from the page's own title "Seite".
        assertEquals("Wetter", content.title)
        assertTrue(content.plainText.contains("Wetter im Dezember"))
        assertFalse(content.bodyHtml.contains("script"))
        // The relative "/bild.png" is resolved against the page URL into the server's absolute
        // URL.
        assertEquals(listOf(server.url("/bild.png").toString()), content.imageUrls)
    }

    @Test
    fun dropsEmbeddedObjectsAndNonWebLinks() {
        val text = "Ein langer Absatz über das Wetter im Dezember. ".repeat(8)
        val content = extractArticleContentFromHtml(
            "<html><body><article><p>$text</p><object data=\"film.swf\"></object><embed src=\"film.swf\">" +
                "<a href=\"data:text/plain,Hallo\">Daten</a> <a href=\"/mehr\">Mehr</a></article></body></html>",
            "https://example.org/artikel",
        )!!

        assertFalse(content.bodyHtml.contains("object") || content.bodyHtml.contains("embed"))
        assertFalse(content.bodyHtml.contains("data:"))
        assertTrue(content.bodyHtml.contains("href=\"https://example.org/mehr\""))
    }

    @Test
    fun refusesPlainHttp() {
        failure<RssReaderException.HttpNotAllowed>("http://localhost/artikel")
        // Zero requests means the http URL was refused before any connection was made.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun failsOnHttpErrorStatus() {
        server.enqueue(MockResponse().setResponseCode(404))
        // The exception carries the server's status code.
        assertEquals(404, failure<RssReaderException.HttpError>(server.url("/weg").toString()).code)
    }

    @Test
    fun failsOnOversizedBody() {
        // 3 * 1024 * 1024 + 1 is 3145729 bytes, one byte over 3 MiB, and must be rejected.
        server.enqueue(MockResponse().setBody("x".repeat(3 * 1024 * 1024 + 1)))
        failure<RssReaderException.ArticleTooLarge>(server.url("/gross").toString())
    }

    @Test
    fun failsWhenPageHasNoArticle() {
        server.enqueue(MockResponse().setBody("<html><body><p>Kurz.</p></body></html>"))
        // The page's only content is a one-word paragraph, which must not count as an article.
        failure<RssReaderException.FullTextUnavailable>(server.url("/kurz").toString())
    }
}

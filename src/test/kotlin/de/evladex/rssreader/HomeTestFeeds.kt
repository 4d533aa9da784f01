package de.evladex.rssreader

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import de.evladex.rssreader.data.repository.FeedRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Feeds served by a local https server ("/a.xml" = "Feed A", "/b.xml" = "Feed B", two articles each;
 * [extraItems] are added to every feed), with the number of requests per path.
 */
class HomeTestFeeds : Dispatcher() {
    val server = TestHttps.server().also { it.dispatcher = this }
    val requests = ConcurrentHashMap<String, AtomicInteger>()
    @Volatile var extraItems: List<String> = emptyList()
    @Volatile var failingPaths: Set<String> = emptySet()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty()
        requests.getOrPut(path) { AtomicInteger() }.incrementAndGet()
        val letter = path.removePrefix("/").removeSuffix(".xml")
        if (path in failingPaths || letter !in setOf("a", "b")) return MockResponse().setResponseCode(404)
        val items = listOf("$letter-1", "$letter-2") + extraItems.map { "$letter-$it" }
        val body = items.joinToString(separator = "") {
            "<item><title>Artikel $it</title><guid>$it</guid><description>Text $it</description></item>"
        }
        return MockResponse()
            .setHeader("Content-Type", "application/rss+xml; charset=utf-8")
            .setBody("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed ${letter.uppercase()}</title>$body</channel></rss>")
    }

    fun url(letter: String): String = server.url("/$letter.xml").toString()

    fun requestCount(letter: String): Int = requests["/$letter.xml"]?.get() ?: 0

    /** Adds Feed A and Feed B through the repository (fetched from this server); returns their ids. */
    fun addBoth(repository: FeedRepository): List<Long> = runBlocking {
        listOf("a", "b").map { repository.addFeed(url = url(it), title = null, wifiOnly = false) }
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, present: Boolean = true) =
    waitUntil(5_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() == present }

/*
 * Drives the article reader through MainActivity with articles written straight into the database,
 * so no feed download happens. Tests open an article from the feed list or from favourites. They
 * then check the HTML the WebView loaded, the text fallback, the disabled-images note, swipe
 * navigation, sharing, the full-text toggle and the not-found state. The WebView's content is read
 * from Robolectric's shadow, and the server answers only Sonne's page, so every other full-text
 * fetch fails.
 */
package de.evladex.rssreader

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The reader through MainActivity: the feed "Wetter" holds Schnee and Regen (text only, shown in
 * the fallback view) and Sonne (HTML, shown in the WebView), newest first. Its links point at a
 * local https server that serves the full-text page of Sonne.
 */
@RunWith(AndroidJUnit4::class)
class ArticleReaderScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = FeedRepository(context)
    private val server = TestHttps.server()
    /**
     * Repeated six times to give the full-text page a longer body than the feed's short HTML.
     */
    private val fullText = "Der ganze Bericht über die Sonne im Januar, lang genug für den Volltext. ".repeat(6)
    /**
     * Maps each article title to the row id returned by insertAll.
     */
    private val ids = mutableMapOf<String, Long>()
    private var feedId = 0L

    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            SettingsRepository(context).setRefreshIntervalMinutes(MANUAL_REFRESH_INTERVAL_MINUTES)
            // Only Sonne's page exists.
            server.dispatcher = object : Dispatcher() {
                // Sonne is day 1, so its link path is /1; every other path gets 404.
                override fun dispatch(request: RecordedRequest) = if (request.path == "/1") {
                    MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><article><h1>Sonne</h1><p>$fullText</p></article></body></html>")
                } else {
                    MockResponse().setResponseCode(404)
                }
            }
            // feedId must be set here, before article builds the entities, because article reads
            // it.
            feedId = repository.feedDao.insert(FeedEntity(title = "Wetter", url = server.url("/feed.xml").toString()))
            val articles = listOf(
                article(1, "Sonne", html = "<p>Kurz: sonnig.</p>"),
                article(2, "Regen", text = "Es regnet den ganzen Tag."),
                article(3, "Schnee", text = "Es schneit.", images = server.url("/schnee.png").toString()),
            )
            // insertAll returns ids in input order, so each index pairs an id with its article's
            // title.
            repository.articleDao.insertAll(articles).forEachIndexed { index, id -> ids[articles[index].title] = id }
        }

        override fun after() = server.shutdown()
    }
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(composeRule)

    /**
     * publishedAt is the day count times one day in milliseconds, for example 2 gives 172_800_000,
     * so Schnee (3) is newest and Sonne (1) oldest.
     */
    private fun article(day: Int, title: String, html: String? = null, text: String = "", images: String = "") =
        ArticleEntity(
            feedId = feedId,
            uniqueKey = "$day",
            title = title,
            link = server.url("/$day").toString(),
            publishedAt = day * 86_400_000L,
            plainText = text,
            contentHtml = html,
            imageUrls = images,
        )

    /**
     * Opens the feed from Home, then the article; waitText lets a caller wait for body text before
     * going on.
     */
    private fun open(title: String, waitText: String? = null) {
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithText("Wetter").performClick()
        composeRule.waitForText(title)
        composeRule.onNodeWithText(title).performClick()
        waitText?.let { composeRule.waitForText(it) }
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** The HTML the reader's WebView loaded last, once it contains [expected]. */
    private fun waitForWebViewHtml(expected: String): String {
        var html = ""
        // Polls until the last data loaded into the WebView contains expected; no WebView or no
        // load counts as the empty string.
        composeRule.waitUntil(5_000) {
            html = findWebView(composeRule.activity.window.decorView)
                ?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty()
            html.contains(expected)
        }
        return html
    }

    @Test
    fun showsTitleAndHtmlBodyInWebView() {
        open("Sonne")

        val html = waitForWebViewHtml("Kurz: sonnig.")
        // The page built for the WebView also carries the article title as a heading.
        assertTrue(html.contains("<h1>Sonne</h1>"))
    }

    @Test
    fun imagesOffShowsDisabledText() {
        // Images are switched off before opening Schnee, the article with an image URL.
        runBlocking { SettingsRepository(context).setShowImages(false) }

        open("Schnee", waitText = "Es schneit.")

        composeRule.waitForText(context.getString(R.string.article_reader_images_disabled))
    }

    private fun swipeToOlder() {
        // The older neighbour is known once the "next article" action is offered.
        val next = context.getString(R.string.article_reader_next_article)
        composeRule.waitUntil(5_000) {
            // Matches nodes whose custom actions include one labelled with the next-article text.
            composeRule.onAllNodes(SemanticsMatcher("offers $next") { node ->
                node.config.getOrNull(SemanticsActions.CustomActions).orEmpty().any { it.label == next }
            }).fetchSemanticsNodes().isNotEmpty()
        }

        // The scrolling article column spans the screen's width.
        composeRule.onNode(hasScrollAction()).performTouchInput { swipeLeft() }
    }

    @Test
    fun swipeOpensOlderArticleAndMarksLeftOneRead() {
        // Schnee is newest, so swiping left moves to Regen, the next older article.
        open("Schnee", waitText = "Es schneit.")
        swipeToOlder()

        composeRule.waitForText("Es regnet den ganzen Tag.")
        // The read flag is written asynchronously, so the database is polled until it is set.
        composeRule.waitUntil(5_000) { runBlocking { repository.observeArticle(ids.getValue("Schnee")).first()?.isRead == true } }
    }

    @Test
    fun swipeOpenedFromFavoritesStaysInFavorites() {
        // Only Schnee and Sonne are favourites, so from Schnee the older neighbour in favourites
        // is Sonne, not Regen; Sonne's HTML showing up confirms the swipe stayed in that list.
        runBlocking { listOf("Schnee", "Sonne").forEach { repository.setFavorite(ids.getValue(it), true) } }
        // The favourites entry on Home is found by its visible label.
        composeRule.waitForText("Favoriten")
        composeRule.onNodeWithText("Favoriten").performClick()
        composeRule.waitForText("Schnee")
        composeRule.onNodeWithText("Schnee").performClick()
        composeRule.waitForText("Es schneit.")
        swipeToOlder()

        waitForWebViewHtml("Kurz: sonnig.")
    }

    @Test
    fun shareStartsChooserWithTitleAndLink() {
        open("Regen", waitText = "Es regnet den ganzen Tag.")

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_share_cd)).performClick()

        // Robolectric records the intent that the share button started.
        val chooser = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer APIs, hence the suppression.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Shared text is the title, a blank line, then the article link.
        assertEquals("Regen\n\n${server.url("/2")}", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun fullTextFromLocalPageReplacesBodyAndTogglesBack() {
        open("Sonne")
        waitForWebViewHtml("Kurz: sonnig.")

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_reader_full_text_cd)).performClick()
        // The full-text page replaces the feed body, so the short feed text must be gone.
        val html = waitForWebViewHtml("Der ganze Bericht")
        assertTrue(!html.contains("Kurz: sonnig."))

        // The button's description switches to the show-feed one, and clicking it brings the feed
        // HTML back.
        composeRule.onNodeWithContentDescription(context.getString(R.string.article_reader_full_text_show_feed)).performClick()
        waitForWebViewHtml("Kurz: sonnig.")
    }

    @Test
    fun failedFullTextKeepsFeedText() {
        open("Regen", waitText = "Es regnet den ganzen Tag.")

        composeRule.onNodeWithContentDescription(context.getString(R.string.article_reader_full_text_cd)).performClick()

        // Regen's page /2 returns 404; the test waits for that request, then for the full-text
        // button to be offered again.
        composeRule.waitUntil(5_000) { server.requestCount > 0 }
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithContentDescription(context.getString(R.string.article_reader_full_text_cd))
                .fetchSemanticsNodes().isNotEmpty()
        }
        // After the failed fetch the feed text is still shown.
        composeRule.onNodeWithText("Es regnet den ganzen Tag.").assertExists()
    }

    @Test
    fun articleThatIsGoneShowsNotFound() {
        open("Regen", waitText = "Es regnet den ganzen Tag.")

        // The feed is deleted while the reader is open, and the reader is expected to switch to
        // its not-found message.
        runBlocking { repository.deleteFeed(feedId) }

        composeRule.waitForText(context.getString(R.string.article_reader_not_found))
    }
}

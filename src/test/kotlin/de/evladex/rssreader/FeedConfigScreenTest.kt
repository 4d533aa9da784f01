/*
 * Drives MainActivity through the add, edit and delete paths of the feed form, then checks both
 * the screen and what FeedRepository has stored. The rule chain sets the order of setup. First
 * seed writes the refresh interval, installs a dispatcher that answers by request path and stores
 * the Wetter feed. Then anyThreadIsMain swaps the arch task executor, and composeRule launches
 * MainActivity last. feeds() reads the repository's current summary list, so each assertion after
 * a UI step checks what was saved rather than what is shown.
 */
package de.evladex.rssreader

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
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

/**
 * Adding, editing and deleting a feed through MainActivity. The local https server serves the
 * channel named by the path ("/Wetter.xml" is "Wetter"), "/fehlt.xml" not at all; the feed
 * "Wetter" is stored before start.
 */
@RunWith(AndroidJUnit4::class)
class FeedConfigScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A repository over the app's context: seed uses it to store Wetter, and feeds() uses it to
     * read back what the screen saved.
     */
    private val repository = FeedRepository(context)
    /**
     * The server is started when the test instance is built, before any rule runs; seed.after
     * shuts it down.
     */
    private val server = TestHttps.server()
    /**
     * Stays empty until seed.before runs; openEditForm waits for this text, so it must only be
     * read once the chain has started.
     */
    private var wetterUrl = ""

    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            // Written before the activity exists, so MainActivity starts with this interval
            // already stored.
            SettingsRepository(context).setRefreshIntervalMinutes(MANUAL_REFRESH_INTERVAL_MINUTES)
            // A dispatcher, unlike a queue, answers every request, so a path fetched twice gets
            // the same channel both times.
            server.dispatcher = object : Dispatcher() {
                // Example: "/Sport.xml" loses "/" and ".xml" and becomes channel "Sport" with the
                // items "Sport eins" and "Sport zwei"; only "/fehlt.xml" gets a 404.
                override fun dispatch(request: RecordedRequest) = if (request.path == "/fehlt.xml") {
                    MockResponse().setResponseCode(404)
                } else {
                    MockResponse().setHeader("Content-Type", "application/rss+xml; charset=utf-8")
                        .setBody(rss(request.path!!.removePrefix("/").removeSuffix(".xml")))
                }
            }
            // The URL carries the port the server picked at start, so it can only be built here.
            wetterUrl = server.url("/Wetter.xml").toString()
            // Title null leaves the channel title "Wetter", which openEditForm and the add tests
            // wait for on the home list.
            repository.addFeed(wetterUrl, null, wifiOnly = false)
            // Makes the runBlocking block yield Unit, so before() keeps the Unit return type of
            // the method it overrides instead of addFeed's result.
            Unit
        }

        // As the outermost rule this runs last, after the activity has been closed and the
        // executor restored.
        override fun after() = server.shutdown()
    }
    // The compose test runs the screen's coroutine on an unconfined dispatcher, so after a save it
    // goes on (and navigates) on Room's thread, not on the main thread as in the app; let the
    // navigation's lifecycle accept that thread.
    private val anyThreadIsMain = object : ExternalResource() {
        // The delegate answers true for every thread, which is the one change this rule makes to
        // the executor.
        override fun before() = ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun isMainThread() = true
        })

        // Null puts back ArchTaskExecutor's default executor, so the real main-thread check
        // applies again after this test.
        override fun after() = ArchTaskExecutor.getInstance().setDelegate(null)
    }
    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Outer to inner: seed, executor delegate, activity; so both setups are in place before
     * MainActivity launches and are undone after it closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(anyThreadIsMain).around(composeRule)

    /**
     * Two items with guids 1 and 2, which is why addsHttpsFeedWithItsArticles expects exactly 2
     * articles.
     */
    private fun rss(channel: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>$channel</title>" +
            "<link>https://localhost/</link><item><guid>1</guid><title>$channel eins</title></item>" +
            "<item><guid>2</guid><title>$channel zwei</title></item></channel></rss>"

    private fun text(id: Int) = context.getString(id)

    /**
     * first() takes the current emission only, a snapshot of the stored summaries at this moment.
     */
    private fun feeds() = runBlocking { repository.observeFeedSummaries().first() }

    private fun openEditForm() {
        composeRule.waitForText("Wetter")
        // A long click on the row opens the feed's menu, which holds the edit entry.
        composeRule.onNodeWithText("Wetter").performTouchInput { longClick() }
        composeRule.onNodeWithText(text(R.string.home_feed_edit)).performClick()
        // The stored URL fills the form; typing before that would be overwritten.
        composeRule.waitForText(wetterUrl)
    }

    @Test
    fun addsHttpsFeedWithItsArticles() {
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithContentDescription(text(R.string.home_add_feed_cd)).performClick()
        composeRule.onNodeWithText(text(R.string.feed_config_url_label))
            .performTextInput(server.url("/Sport.xml").toString())
        // Saving fetches the typed URL; the feed only appears if that fetch succeeds.
        composeRule.onNodeWithText(text(R.string.common_save)).performClick()

        // No title was typed, so "Sport" can only come from the channel the server returned.
        composeRule.waitForText("Sport")
        // single fails on zero as well as on several feeds titled "Sport".
        val sport = feeds().single { it.title == "Sport" }
        assertEquals(2L, sport.totalArticles)
    }

    @Test
    fun failedFetchShowsErrorDialogAndSavesNothing() {
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithContentDescription(text(R.string.home_add_feed_cd)).performClick()
        composeRule.onNodeWithText(text(R.string.feed_config_url_label))
            .performTextInput(server.url("/fehlt.xml").toString())
        // The server answers "/fehlt.xml" with 404, so the save's fetch fails.
        composeRule.onNodeWithText(text(R.string.common_save)).performClick()

        composeRule.waitForText(text(R.string.common_error))
        composeRule.onNodeWithText(text(R.string.common_ok)).performClick()
        // Waits until the error text is gone, so the next check runs against the form rather than
        // the dialog.
        composeRule.waitForText(text(R.string.common_error), present = false)
        composeRule.onNodeWithText(text(R.string.feed_config_title_add)).assertIsDisplayed()
        // Only the seeded feed remains, so the failed add stored nothing.
        assertEquals(listOf("Wetter"), feeds().map { it.title })
    }

    @Test
    fun httpUrlShowsWarningAndSavesNothing() {
        composeRule.waitForText("Wetter")
        composeRule.onNodeWithContentDescription(text(R.string.home_add_feed_cd)).performClick()
        // No port and plain http: the request never reaches the test server, and the warning comes
        // from the form alone.
        composeRule.onNodeWithText(text(R.string.feed_config_url_label)).performTextInput("http://localhost/Sport.xml")

        composeRule.onNodeWithText(text(R.string.feed_config_http_not_allowed)).assertIsDisplayed()
        // The click on the disabled button must be a no-op; the next line confirms nothing was
        // stored.
        composeRule.onNodeWithText(text(R.string.common_save)).assertIsNotEnabled().performClick()
        assertEquals(listOf("Wetter"), feeds().map { it.title })
    }

    @Test
    fun editsFeedTitle() {
        openEditForm()
        composeRule.onNodeWithText(text(R.string.feed_config_display_title_label)).performTextInput("Mein Wetter")
        composeRule.onNodeWithText(text(R.string.common_save)).performClick()

        composeRule.waitForText("Mein Wetter")
        // customTitle holds the typed name; title stays the channel's own.
        assertEquals(listOf("Mein Wetter"), feeds().map { it.customTitle })
    }

    @Test
    fun deletesFeedAfterConfirm() {
        openEditForm()
        // The form's delete button opens a confirmation dialog instead of deleting at once.
        composeRule.onNodeWithText(text(R.string.common_delete)).performClick()
        composeRule.onNodeWithText(text(R.string.feed_config_delete_text)).assertIsDisplayed()
        // Form and dialog both show the delete text; restricting to a node inside a dialog picks
        // the confirming button, where a plain text match would find two nodes and fail.
        composeRule.onNode(hasText(text(R.string.common_delete)) and hasAnyAncestor(isDialog())).performClick()

        // Wetter was the only feed, so the list falls back to its empty state.
        composeRule.waitForText(text(R.string.feed_list_empty_title))
        assertEquals(emptyList<String>(), feeds().map { it.title })
    }
}

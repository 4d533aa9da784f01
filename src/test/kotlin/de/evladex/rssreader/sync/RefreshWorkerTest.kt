/*
 * Runs RefreshWorker directly, without scheduling, against a local mock server and checks that its
 * notification follows the notificationsEnabled setting. refreshWithOneNewArticle writes the
 * setting, adds a feed from a one-item response, queues a two-item response for the worker's
 * refresh, runs doWork and returns what Robolectric's NotificationManager shadow recorded. The
 * settings store is shared across the process, so tearDown switches notifications off again.
 */
package de.evladex.rssreader.sync

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import de.evladex.rssreader.R
import de.evladex.rssreader.TestHttps
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RefreshWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = TestHttps.server()

    @After
    fun tearDown() {
        server.shutdown()
        // The settings store is one per process: leave the default for the other tests.
        runBlocking { SettingsRepository(context).setNotificationsEnabled(false) }
    }

    /**
     * The items have no pubDate; each guid is a new article.
     */
    private fun rss(vararg guids: String) = MockResponse()
        .setHeader("Content-Type", "application/rss+xml; charset=utf-8")
        .setBody(
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Wetter</title>" +
                guids.joinToString("") { "<item><guid>$it</guid><title>Artikel $it</title><link>https://example.org/$it</link></item>" } +
                "</channel></rss>"
        )

    /** Runs the worker on a feed whose refresh brings one new article; returns the posted notifications. */
    private fun refreshWithOneNewArticle(notificationsEnabled: Boolean): List<Notification> = runBlocking {
        // Written before the worker runs, so the worker reads this value.
        SettingsRepository(context).setNotificationsEnabled(notificationsEnabled)
        // addFeed fetches this response, so guid 1 is already stored before the worker runs.
        server.enqueue(rss("1"))
        FeedRepository(context).addFeed(server.url("/feed.xml").toString(), null, wifiOnly = false)
        // The worker's refresh gets this response: guid 2 is the one new article.
        server.enqueue(rss("1", "2"))

        val result = TestListenableWorkerBuilder<RefreshWorker>(context).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Two requests (addFeed and the worker's refresh) show that the worker refreshed the feed
        // instead of skipping it.
        assertEquals(2, server.requestCount)
        // As the last expression of runBlocking, this list is the function's result.
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun oneNewArticlePostsTheSingularNotification() {
        // single() shows that one new article posts exactly one notification, using the singular
        // title and text strings.
        val notification = refreshWithOneNewArticle(notificationsEnabled = true).single()
        assertEquals(NEW_ARTICLES_CHANNEL_ID, notification.channelId)
        assertEquals(
            context.getString(R.string.notification_new_message_title),
            notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
        )
        assertEquals(
            context.getString(R.string.notification_new_message_text),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
        )
    }

    @Test
    fun notificationsOffPostsNone() {
        // With notifications off, the refresh still succeeds (checked in the helper) but nothing
        // is posted.
        assertTrue(refreshWithOneNewArticle(notificationsEnabled = false).isEmpty())
    }
}

/*
 * Checks what MainActivity shows and fetches when it starts with feeds already stored. The outer
 * rule of the chain adds Feed A and Feed B through HomeTestFeeds before the compose rule launches
 * the activity. tearDown shuts the server down and turns refresh-on-start off again. The refresh
 * test counts requests per path on the server across activity recreations and lifecycle moves,
 * advancing the Robolectric clock to get past the interval in which a quick return triggers no
 * refresh.
 */
package de.evladex.rssreader

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.SettingsRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowSystemClock

@RunWith(AndroidJUnit4::class)
class StartTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val feeds = HomeTestFeeds()
    // The app's database file: MainActivity's repository sees what this one stores.
    private val repository = FeedRepository(context)
    private val compose = createAndroidComposeRule<MainActivity>()

    // The feeds are stored before MainActivity starts.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ -> feeds.addBoth(repository); base }.around(compose)

    @After
    fun tearDown() {
        feeds.server.shutdown()
        // The settings store lives as long as the process, so later tests would see the setting.
        runBlocking { SettingsRepository(context).setRefreshOnStart(false) }
    }

    @Test
    fun startOpensHomeWithTheStoredFeeds() {
        compose.waitForText("Feed A")
        compose.onNodeWithText("Feed B").assertExists()
        // Both feeds have two unread articles, so two nodes match.
        assertEquals(2, compose.onAllNodesWithText("2 ungelesen", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun refreshOnStartAndOnReturnToForegroundOnlyWhenTheSettingIsOn() {
        compose.waitForText("Feed A")
        // 1 is the fetch from addBoth alone; starting with the setting off added none.
        assertEquals(1, feeds.requestCount("a"))
        val scenario = compose.activityRule.scenario
        // Rebuilds the activity, which counts as a new start for the setting check.
        scenario.recreate()
        compose.waitForText("Feed A")
        assertEquals("off: no refresh on start", 1, feeds.requestCount("a"))

        runBlocking { SettingsRepository(context).setRefreshOnStart(true) }
        scenario.recreate()
        // Both counts reaching 2 means the start refreshed each feed once.
        compose.waitUntil(5_000) { feeds.requestCount("a") == 2 && feeds.requestCount("b") == 2 }

        // CREATED and then RESUMED stand for the app going to the background and returning at
        // once.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        // Gives a refresh time to start before the count is checked.
        compose.waitForIdle()
        assertEquals("a quick return does not refresh again", 2, feeds.requestCount("a"))

        scenario.moveToState(Lifecycle.State.CREATED)
        // Advances Robolectric's clock by 6 minutes, enough that this return must refresh and
        // bring Feed A to 3 requests.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(5_000) { feeds.requestCount("a") == 3 }
    }
}

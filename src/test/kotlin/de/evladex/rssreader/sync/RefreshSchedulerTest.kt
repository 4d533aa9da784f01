/*
 * Checks that RefreshScheduler.sync turns AppPreferences into unique periodic work named
 * REFRESH_WORK_NAME. A changed setting replaces the work, and the manual interval cancels it.
 * WorkManager is set up for tests with a SynchronousExecutor, so each sync has finished before
 * getWorkInfosForUniqueWork reads the state back.
 */
package de.evladex.rssreader.sync

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefreshSchedulerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        // Must run before the scheduler calls WorkManager.getInstance, so that it gets this test
        // instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    @Test
    fun syncSchedulesTheIntervalAndConstraintAndCancelsForManual() {
        val scheduler = RefreshScheduler(context)
        scheduler.sync(AppPreferences(refreshIntervalMinutes = 60, refreshOnlyOnWifi = false))
        // A changed setting replaces the scheduled work.
        scheduler.sync(AppPreferences(refreshIntervalMinutes = 180, refreshOnlyOnWifi = true))

        // single() proves the second sync replaced the first work instead of adding another. The
        // 180-minute interval and the Wi-Fi flag come from the second call.
        val scheduled = refreshWork().single()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.state)
        assertEquals(TimeUnit.MINUTES.toMillis(180), scheduled.periodicityInfo!!.repeatIntervalMillis)
        // refreshOnlyOnWifi = true maps to an unmetered network constraint.
        assertEquals(NetworkType.UNMETERED, scheduled.constraints.requiredNetworkType)

        scheduler.sync(AppPreferences(refreshIntervalMinutes = MANUAL_REFRESH_INTERVAL_MINUTES))
        // The work stays listed under its unique name but is now CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, refreshWork().single().state)
    }

    /**
     * get() blocks on the future; with the synchronous executor it is already complete.
     */
    private fun refreshWork(): List<WorkInfo> =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(RefreshScheduler.REFRESH_WORK_NAME).get()
}

/*
 * Keeps one unique periodic WorkManager job, named by REFRESH_WORK_NAME, in line with the refresh
 * settings; the job runs RefreshWorker. sync cancels the job for the manual interval and otherwise
 * enqueues it with the UPDATE policy. Calling sync again after a settings change therefore changes
 * the existing job's interval and network constraint instead of adding a second job. WorkManager
 * is initialized on first use by the file-private helper.
 */
package de.evladex.rssreader.sync

import android.content.Context
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import java.util.concurrent.TimeUnit

/**
 * Keeps the periodic background refresh in line with the settings.
 */
class RefreshScheduler(context: Context) {
    private val appContext = context.applicationContext

    fun sync(settings: AppPreferences) {
        val workManager = workManager(appContext)
        // The manual interval, 0, removes the job; cancelling a job that does not exist is
        // harmless.
        if (settings.refreshIntervalMinutes == MANUAL_REFRESH_INTERVAL_MINUTES) {
            workManager.cancelUniqueWork(REFRESH_WORK_NAME)
            return
        }
        // "Only on Wi-Fi" maps to UNMETERED, which any unmetered network satisfies; otherwise any
        // connection will do.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(if (settings.refreshOnlyOnWifi) NetworkType.UNMETERED else NetworkType.CONNECTED)
            .build()
        // WorkManager raises a periodic interval below its 15-minute minimum to 15 minutes.
        val request = PeriodicWorkRequestBuilder<RefreshWorker>(
            settings.refreshIntervalMinutes.toLong(),
            TimeUnit.MINUTES,
        ).setConstraints(constraints).build()
        // UPDATE keeps an existing job and changes its spec, rather than cancelling and
        // re-enqueueing it.
        workManager.enqueueUniquePeriodicWork(REFRESH_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }

    companion object {
        const val REFRESH_WORK_NAME = "feed_refresh"
    }
}

/**
 * The app has no merged manifest, so WorkManager's startup initializer is absent: initialize on first use.
 */
private fun workManager(appContext: Context): WorkManager = synchronized(WorkManager::class.java) {
    // The check and the initialize call run under one lock, because WorkManager.initialize throws
    // if it runs a second time.
    if (!WorkManager.isInitialized()) {
        WorkManager.initialize(appContext, Configuration.Builder().build())
    }
    WorkManager.getInstance(appContext)
}

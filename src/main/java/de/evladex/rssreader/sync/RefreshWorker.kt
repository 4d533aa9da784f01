/*
 * Runs one refresh of all feeds each time WorkManager starts the periodic job, reading the current
 * settings first.
 */
package de.evladex.rssreader.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.flow.first

/**
 * Periodic background refresh of all feeds; reports new articles when notifications are on.
 */
class RefreshWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // first() takes the current settings snapshot and stops collecting.
        val settings = SettingsRepository(applicationContext).settings.first()
        val stats = FeedRepository(applicationContext).refreshAllFeeds(refreshOnlyOnWifi = settings.refreshOnlyOnWifi)
        if (settings.notificationsEnabled && stats.newArticles > 0) {
            postNewArticlesNotification(applicationContext, stats.newArticles)
        }
        // Success is returned even when some feeds failed; only an exception from refreshAllFeeds
        // ends the run any other way.
        return Result.success()
    }
}

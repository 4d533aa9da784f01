/*
 * Suspending task that passes the settings object given at construction, rather than a State that
 * tracks changes, to the refresh scheduler's sync.
 */
package de.evladex.rssreader.ui

import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.sync.RefreshScheduler

internal class SettingsSyncTask(
    private val refreshScheduler: RefreshScheduler,
    private val loadedSettings: AppPreferences,
) {
    suspend operator fun invoke() {
        refreshScheduler.sync(loadedSettings)
    }
}

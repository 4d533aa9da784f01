/*
 * Writes the minutes value fixed at construction to the settings repository each time the click
 * handler runs.
 */
package de.evladex.rssreader.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshIntervalClick(
    private val scope: CoroutineScope,
    private val settingsRepository: de.evladex.rssreader.data.settings.SettingsRepository,
    private val minutes: Int
) : () -> Unit {
    override fun invoke() {
        // Every click stores the same value, and invoke returns before the write completes.
        scope.launch {
            settingsRepository.setRefreshIntervalMinutes(minutes)
        }
    }
}

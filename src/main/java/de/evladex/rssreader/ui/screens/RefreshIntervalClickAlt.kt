/*
 * Does the same as RefreshIntervalClick: each click stores the minutes value fixed at construction
 * through the settings repository.
 */
package de.evladex.rssreader.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshIntervalClickAlt(
    private val scope: CoroutineScope,
    private val settingsRepository: de.evladex.rssreader.data.settings.SettingsRepository,
    private val minutes: Int
) : () -> Unit {
    override fun invoke() {
        // If the scope is cancelled before this coroutine runs, the write may not happen.
        scope.launch {
            settingsRepository.setRefreshIntervalMinutes(minutes)
        }
    }
}

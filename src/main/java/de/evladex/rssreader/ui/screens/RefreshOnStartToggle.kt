/*
 * Persists the refresh-on-start switch, passing each new Boolean from the toggle to the settings
 * repository inside a launched coroutine.
 */
package de.evladex.rssreader.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshOnStartToggle(
    private val scope: CoroutineScope,
    private val settingsRepository: de.evladex.rssreader.data.settings.SettingsRepository
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        scope.launch {
            settingsRepository.setRefreshOnStart(newValue)
        }
    }
}

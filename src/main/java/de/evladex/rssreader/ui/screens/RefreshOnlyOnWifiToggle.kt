/*
 * Persists the Wi-Fi-only refresh switch: every value the toggle reports is written to the
 * settings repository asynchronously on the given scope.
 */
package de.evladex.rssreader.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshOnlyOnWifiToggle(
    private val scope: CoroutineScope,
    private val settingsRepository: de.evladex.rssreader.data.settings.SettingsRepository
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        scope.launch {
            settingsRepository.setRefreshOnlyOnWifi(newValue)
        }
    }
}

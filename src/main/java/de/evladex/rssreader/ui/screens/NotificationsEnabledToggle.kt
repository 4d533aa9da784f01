/*
 * Persists the notifications switch by handing each new value to the settings repository.
 */
package de.evladex.rssreader.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationsEnabledToggle(
    private val scope: CoroutineScope,
    private val settingsRepository: de.evladex.rssreader.data.settings.SettingsRepository
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        // The write is launched asynchronously, so invoke returns before it has finished.
        scope.launch {
            settingsRepository.setNotificationsEnabled(newValue)
        }
    }
}

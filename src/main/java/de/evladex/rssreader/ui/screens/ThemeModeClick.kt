/*
 * Saves the theme mode chosen at construction through the settings repository whenever the click
 * handler is invoked.
 */
package de.evladex.rssreader.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ThemeModeClick(
    private val scope: CoroutineScope,
    private val settingsRepository: de.evladex.rssreader.data.settings.SettingsRepository,
    private val mode: de.evladex.rssreader.data.settings.ThemeMode
) : () -> Unit {
    override fun invoke() {
        // Launched asynchronously, so invoke returns before the mode is stored.
        scope.launch {
            settingsRepository.setThemeMode(mode)
        }
    }
}

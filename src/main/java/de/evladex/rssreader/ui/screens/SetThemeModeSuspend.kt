/*
 * Carries a single ThemeMode and, when invoked, suspends while the settings repository records it
 * as the theme mode.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.data.settings.ThemeMode

internal class SetThemeModeSuspend(
    private val settingsRepository: SettingsRepository,
    private val mode: ThemeMode,
) {
    suspend operator fun invoke() {
        settingsRepository.setThemeMode(mode)
    }
}

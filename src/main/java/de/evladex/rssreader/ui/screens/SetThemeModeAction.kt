/*
 * A callback bound to one ThemeMode; calling it launches SetThemeModeSuspend in scope and returns
 * without waiting for the setting to be saved.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.data.settings.ThemeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SetThemeModeAction(
    private val scope: CoroutineScope,
    private val settingsRepository: SettingsRepository,
    private val mode: ThemeMode,
) : () -> Unit {
    override fun invoke() {
        scope.launch { SetThemeModeSuspend(settingsRepository, mode)() }
    }
}

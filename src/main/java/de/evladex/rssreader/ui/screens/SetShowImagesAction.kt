/*
 * Turns a Boolean callback into a coroutine that saves the show-images setting through
 * SetShowImagesSuspend, without waiting for it to finish.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SetShowImagesAction(
    private val scope: CoroutineScope,
    private val settingsRepository: SettingsRepository,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        scope.launch { SetShowImagesSuspend(settingsRepository, value)() }
    }
}

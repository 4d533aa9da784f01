/*
 * Wraps one suspending write of the show-images flag to the settings repository, fixed at
 * construction.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.SettingsRepository

internal class SetShowImagesSuspend(
    private val settingsRepository: SettingsRepository,
    private val show: Boolean,
) {
    suspend operator fun invoke() {
        settingsRepository.setShowImages(show)
    }
}

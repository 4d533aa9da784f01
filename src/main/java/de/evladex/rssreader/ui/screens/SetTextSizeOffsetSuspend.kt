/*
 * A suspending write of one article body text size offset, passed unchanged to the settings
 * repository.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.SettingsRepository

internal class SetTextSizeOffsetSuspend(
    private val settingsRepository: SettingsRepository,
    private val offset: Int,
) {
    suspend operator fun invoke() {
        settingsRepository.setArticleBodyTextSizeOffset(offset)
    }
}

/*
 * Holds one entry sort order and, when invoked, suspends until the settings repository's
 * setEntrySortOrder call returns.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.SettingsRepository

internal class SetSortOrderSuspend(
    private val settingsRepository: SettingsRepository,
    private val order: EntrySortOrder,
) {
    suspend operator fun invoke() {
        settingsRepository.setEntrySortOrder(order)
    }
}

/*
 * Suspends while the settings repository stores the bound entry sort order, which is the same call
 * that SetSortOrderSuspend makes.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.SettingsRepository

internal class SetSortOrderAltSuspend(
    private val settingsRepository: SettingsRepository,
    private val order: EntrySortOrder,
) {
    suspend operator fun invoke() {
        settingsRepository.setEntrySortOrder(order)
    }
}

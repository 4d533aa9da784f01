/*
 * A no-argument callback that launches SetSortOrderAltSuspend in the given scope to store the
 * order bound at construction.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SetSortOrderAltAction(
    private val scope: CoroutineScope,
    private val settingsRepository: SettingsRepository,
    private val order: EntrySortOrder,
) : () -> Unit {
    override fun invoke() {
        // Returns before the write finishes, and cancelling scope can drop it.
        scope.launch { SetSortOrderAltSuspend(settingsRepository, order)() }
    }
}

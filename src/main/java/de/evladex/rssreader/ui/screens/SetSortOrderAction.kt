/*
 * Binds a sort order at construction, so a no-argument click callback can launch the write in the
 * given scope.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SetSortOrderAction(
    private val scope: CoroutineScope,
    private val settingsRepository: SettingsRepository,
    private val order: EntrySortOrder,
) : () -> Unit {
    override fun invoke() {
        // Builds a new suspend object on each call.
        scope.launch { SetSortOrderSuspend(settingsRepository, order)() }
    }
}

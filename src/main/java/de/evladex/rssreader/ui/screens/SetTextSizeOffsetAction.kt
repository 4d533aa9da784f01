/*
 * A click callback with a fixed offset: each call launches a coroutine in scope that writes the
 * article body text size offset.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.settings.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SetTextSizeOffsetAction(
    private val scope: CoroutineScope,
    private val settingsRepository: SettingsRepository,
    private val offset: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { SetTextSizeOffsetSuspend(settingsRepository, offset)() }
    }
}

/*
 * Provides the feed form's save button. A click launches a coroutine that trims the entered
 * values, then adds a new feed or updates an existing one. The shared loading flag disables the
 * button while this runs. Success calls onDone, and any failure except cancellation is written
 * into errorMessage.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun FeedConfigSaveAction(
    valid: Boolean,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    feedId: Long?,
    repository: FeedRepository,
    url: MutableState<String>,
    title: MutableState<String>,
    wifiOnly: MutableState<Boolean>,
    onDone: () -> Unit,
    context: Context,
    errorMessage: MutableState<String>,
) {
    TextButton(
        onClick = {
            scope.launch {
                // Set before the repository call, so the enabled check below turns false while the
                // save is running.
                loading.value = true
                runCatching {
                    val finalUrl = url.value.trim()
                    // A title of only spaces, such as "   ", is sent as null, not as an empty
                    // string.
                    val finalTitle = title.value.trim().ifBlank { null }
                    // A null feedId means add mode; any other id updates that existing feed.
                    if (feedId == null) {
                        repository.addFeed(
                            url = finalUrl,
                            title = finalTitle,
                            wifiOnly = wifiOnly.value,
                        )
                    } else {
                        repository.updateFeed(
                            feedId = feedId,
                            url = finalUrl,
                            customTitle = finalTitle,
                            wifiOnly = wifiOnly.value,
                        )
                    }
                }.onSuccess {
                    onDone()
                }.onFailure { error ->
                    // Cancellation is not shown to the user as an error.
                    if (error !is CancellationException) {
                        errorMessage.value = error.toUserMessage(
                            context.getString(R.string.feed_config_save_failed),
                        )
                    }
                }
                // Reached after both success and failure, so the button becomes enabled again
                // after an error.
                loading.value = false
            }
        },
        enabled = valid && !loading.value,
    ) {
        Text(text = stringResource(R.string.common_save))
    }
}

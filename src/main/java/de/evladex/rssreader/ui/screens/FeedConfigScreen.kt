/*
 * Shows a form for adding a new feed or editing an existing one, with the URL, an optional display
 * title and a Wi-Fi-only flag kept in saveable Compose state. When a feedId is given, a one-time
 * effect loads the stored feed into the fields. Save is enabled only while isValidFeedUrl accepts
 * the trimmed URL. Save and delete each launch a coroutine that sets loading, calls the
 * repository, runs onDone on success and stores a user-facing message on failure. The loading flag
 * disables every input and button while a request runs, and errorMessage drives a shared error
 * dialog.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import java.net.URI
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedConfigScreen(
    repository: FeedRepository,
    feedId: Long?,
    onBack: () -> Unit,
    onDone: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // A non-null feedId switches the screen to edit mode, which picks the edit title, calls
    // updateFeed instead of addFeed, and shows the delete button.
    val isEditMode = feedId != null

    var url by rememberSaveable { mutableStateOf("") }
    var title by rememberSaveable { mutableStateOf("") }
    var wifiOnly by rememberSaveable { mutableStateOf(true) }
    // Uses plain remember rather than rememberSaveable, so a restored screen always starts with
    // loading false.
    var loading by remember { mutableStateOf(false) }
    // Saveable so that after a configuration change the load effect does not run again and
    // overwrite what the user typed.
    var fieldsInitialized by rememberSaveable { mutableStateOf(false) }
    // Any non-null value shows the error dialog at the bottom, and dismissing that dialog sets it
    // back to null.
    var errorMessage by rememberSaveable { mutableStateOf<String?>(null) }
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    // Fill the fields from the stored feed only once, so user edits are not overwritten.
    LaunchedEffect(feedId) {
        if (feedId != null && !fieldsInitialized) {
            // A failed or null lookup leaves the fields blank and fieldsInitialized false, so the
            // load is retried the next time the effect runs.
            val feed = runCatching { repository.getFeed(feedId) }.getOrNull()
            if (feed != null) {
                url = feed.url
                title = feed.customTitle ?: ""
                wifiOnly = feed.wifiOnly
                fieldsInitialized = true
            }
        }
    }

    val isValidUrl = isValidFeedUrl(url.trim())
    val isHttpSelected = url.trim().lowercase(Locale.ROOT).startsWith("http://")

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (isEditMode) stringResource(R.string.feed_config_title_edit)
                        else stringResource(R.string.feed_config_title_add)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.common_back)
                        )
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            scope.launch {
                                // Set before any suspending call so the Save button and fields are
                                // disabled right away, which blocks a second submit while this one
                                // runs.
                                loading = true
                                val urlTrimmed = url.trim()
                                val titleTrimmed = title.trim()
                                // A blank or whitespace-only title such as "   " is sent as null
                                // instead of an empty string.
                                val titleOrNull = if (titleTrimmed.isBlank()) null else titleTrimmed
                                // runCatching also catches CancellationException, which is why the
                                // error branch below filters it out.
                                val result = runCatching {
                                    if (feedId == null) {
                                        repository.addFeed(
                                            url = urlTrimmed,
                                            title = titleOrNull,
                                            wifiOnly = wifiOnly
                                        )
                                    } else {
                                        repository.updateFeed(
                                            feedId = feedId,
                                            url = urlTrimmed,
                                            customTitle = titleOrNull,
                                            wifiOnly = wifiOnly
                                        )
                                    }
                                }
                                // onDone runs on success, but the rest of the block still executes
                                // afterwards, so loading is still reset.
                                if (result.isSuccess) onDone()
                                val error = result.exceptionOrNull()
                                // A cancelled coroutine, for example when the screen leaves
                                // composition and its scope is cancelled, ends without an error
                                // dialog.
                                if (error != null && error !is CancellationException) {
                                    // toUserMessage receives the localized save-failed text, read
                                    // through context because stringResource cannot be called
                                    // inside a coroutine.
                                    errorMessage = error.toUserMessage(
                                        context.getString(R.string.feed_config_save_failed)
                                    )
                                }
                                // Reset on success and on failure, which re-enables the form so
                                // the user can retry.
                                loading = false
                            }
                        },
                        enabled = isValidUrl && !loading
                    ) {
                        Text(stringResource(R.string.common_save))
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            OutlinedTextField(
                value = url,
                onValueChange = { url = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
                label = { Text(stringResource(R.string.feed_config_url_label)) },
                placeholder = { Text(stringResource(R.string.feed_config_url_placeholder)) },
                supportingText = if (isHttpSelected) {
                    { Text(stringResource(R.string.feed_config_http_not_allowed)) }
                } else {
                    null
                },
                isError = isHttpSelected,
                singleLine = true
            )
            OutlinedTextField(
                value = title,
                onValueChange = { title = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
                label = { Text(stringResource(R.string.feed_config_display_title_label)) },
                singleLine = true
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // New feeds default to Wi-Fi-only because the initial state is true.
                Checkbox(
                    checked = wifiOnly,
                    onCheckedChange = { wifiOnly = it },
                    enabled = !loading
                )
                Text(stringResource(R.string.settings_refresh_wifi_only_title))
            }
            // Only shown when editing, because there is no stored feed to delete while adding.
            if (isEditMode) {
                TextButton(
                    onClick = { showDeleteDialog = true },
                    enabled = !loading
                ) { Text(stringResource(R.string.common_delete)) }
            }
        }
    }

    // The feedId null check also smart-casts it to Long for deleteFeed. Because showDeleteDialog
    // is saveable, an open dialog survives a configuration change.
    if (showDeleteDialog && feedId != null) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            loading = true
                            val result = runCatching { repository.deleteFeed(feedId) }
                            if (result.isSuccess) {
                                // The confirmation dialog closes only on success. After a failure
                                // it stays open behind the error dialog so the user can try again.
                                showDeleteDialog = false
                                onDone()
                            }
                            val error = result.exceptionOrNull()
                            if (error != null && error !is CancellationException) {
                                errorMessage = error.toUserMessage(
                                    context.getString(R.string.feed_config_delete_failed)
                                )
                            }
                            // Reset in every outcome so the dialog buttons and form inputs become
                            // usable again.
                            loading = false
                        }
                    },
                    enabled = !loading
                ) { Text(stringResource(R.string.common_delete)) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showDeleteDialog = false },
                    enabled = !loading
                ) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.feed_config_delete_title)) },
            text = { Text(stringResource(R.string.feed_config_delete_text)) }
        )
    }

    if (errorMessage != null) {
        // errorMessage is a delegated property and cannot be smart-cast, so it is copied into a
        // non-null local for the text lambda. The elvis return cannot trigger after the check
        // above.
        val currentError = errorMessage ?: return
        AlertDialog(
            onDismissRequest = { errorMessage = null },
            confirmButton = {
                TextButton(onClick = { errorMessage = null }) { Text(stringResource(R.string.common_ok)) }
            },
            title = { Text(stringResource(R.string.common_error)) },
            text = { Text(currentError) }
        )
    }
}

// Only https URLs with a non-blank host are accepted.
private fun isValidFeedUrl(input: String): Boolean {
    val parsed = runCatching { URI(input) }.getOrNull() ?: return false
    val scheme = parsed.scheme?.lowercase(Locale.ROOT)
    return scheme == "https" && !parsed.host.isNullOrBlank()
}

package de.evladex.rssreader.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.example.rssreader.ui.screens.HomeFeedMenuDismiss
import com.example.rssreader.ui.screens.HomeFeedRefreshClick
import com.example.rssreader.ui.screens.HomeMenuDeleteNonFavoriteText
import com.example.rssreader.ui.screens.HomeMenuDeleteReadText
import com.example.rssreader.ui.screens.HomeScreenIsRefreshingFactory
import com.example.rssreader.ui.screens.ShowRefreshIndicatorState
import com.example.rssreader.ui.screens.deleteReadClick
import de.evladex.rssreader.R
import de.evladex.rssreader.data.repository.DataReadFailure
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.repository.guardDatabaseRead
import de.evladex.rssreader.data.settings.AppPreferences
import kotlinx.coroutines.launch

/**
 * Home: the feed list with the Favorites pseudo-feed, pull to refresh, move mode, the feed menu
 * (long press), the top menu, OPML import/export and diagnostics.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    repository: FeedRepository,
    settings: AppPreferences,
    settingsReady: Boolean,
    isForegroundRefreshInProgress: Boolean,
    onOpenFeed: (Long) -> Unit,
    onAddFeed: () -> Unit,
    onEditFeed: (Long) -> Unit,
    onSearch: () -> Unit,
    onSettings: () -> Unit,
    onFeedListReady: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val topMenuExpanded = remember(calculation = TopMenuExpandedState)
    val isMoveMode = remember(calculation = IsMoveModeState)
    val busy = remember { homeScreenBusyState() }
    val isRefreshing = remember(calculation = HomeScreenIsRefreshingFactory)
    val showRefreshIndicator = remember(calculation = ShowRefreshIndicatorState)
    val errorMessage = remember { errorMessageState() }
    val diagnosticsText = remember { diagnosticsTextState() }
    val pendingHomeAction = remember(calculation = PendingHomeActionState)
    val selectedFeedMenuId = remember(calculation = SelectedFeedMenuIdState)
    val pendingFeedAction = remember(calculation = PendingFeedActionState)
    val pendingFeedActionId = remember(calculation = PendingFeedActionIdState)
    val importInProgress = remember { importInProgressState() }
    val importStatusText = remember(calculation = ImportStatusTextState)
    val importDialogToken = remember { importDialogTokenState() }
    val importResultMessage = remember(calculation = ImportResultMessageState)
    val homeMenuTextStyle = MaterialTheme.typography.bodyLarge
    val showInfoMessage: (String) -> Unit = remember(scope, snackbarHostState) {
        { message -> scope.launch { showInfoMessage(snackbarHostState, message) } }
    }

    // Feeds and the Favorites pseudo-feed from the database; read failures show the error dialog.
    val feedsLoadedForUi = remember { mutableStateOf(false) }
    val onReadFailure: (DataReadFailure) -> Unit = remember(context) {
        { errorMessage.value = context.getString(R.string.data_read_failed) }
    }
    val feeds = remember(repository) {
        repository.observeFeedSummaries().guardDatabaseRead(
            source = "HomeScreen.feeds",
            onFailure = onReadFailure,
            onData = { feedsLoadedForUi.value = true },
        )
    }.collectAsState(initial = HomeScreenFeedCache.lastFeeds)
    val favoriteSummary = remember(repository) {
        repository.observeFavoriteSummary().guardDatabaseRead(
            source = "HomeScreen.favorites",
            onFailure = onReadFailure,
        )
    }.collectAsState(initial = null)
    val loadedFeeds = listOfNotNull(favoriteSummary.value) + feeds.value
    LaunchedEffect(feeds.value) {
        HomeScreenFeedCache.lastFeeds = feeds.value
    }
    LaunchedEffect(feedsLoadedForUi.value) {
        if (feedsLoadedForUi.value) onFeedListReady()
    }
    // A refresh on start or on return to the foreground shows the same indicator.
    LaunchedEffect(isForegroundRefreshInProgress) {
        showRefreshIndicator.value = isForegroundRefreshInProgress || isRefreshing.value
    }

    // Until the settings have loaded, their Wi-Fi rule is not known yet, so no refresh starts; nor
    // does one while the refresh on start or on return to the foreground runs.
    val refreshAll: () -> Unit = {
        if (settingsReady && !isForegroundRefreshInProgress) refreshAllFeeds(
            scope = scope,
            context = context,
            settings = settings,
            repository = repository,
            isRefreshing = isRefreshing,
            showRefreshIndicator = showRefreshIndicator,
            busy = busy,
            showInfoMessage = showInfoMessage,
            errorMessage = errorMessage,
        )
    }
    val pullRefreshState = rememberPullRefreshState(
        refreshing = showRefreshIndicator.value,
        onRefresh = refreshAll,
    )

    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            scope.launch {
                importOpml(
                    scope = scope,
                    busy = busy,
                    importInProgress = importInProgress,
                    importStatusText = importStatusText,
                    importDialogToken = importDialogToken,
                    context = context,
                    repository = repository,
                    uri = uri,
                    importResultMessage = importResultMessage,
                    errorMessage = errorMessage,
                )
            }
        }
    }
    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/x-opml"),
    ) { uri ->
        if (uri != null) {
            scope.launch {
                exportOpml(
                    busyState = busy,
                    context = context,
                    repository = repository,
                    uri = uri,
                    showInfoMessage = showInfoMessage,
                    errorMessageState = errorMessage,
                )
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (isMoveMode.value) {
                        Text(stringResource(R.string.home_title_move_mode))
                    } else {
                        Image(painterResource(R.drawable.toolbar_logo_lolosoft), contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { topMenuExpanded.value = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.home_menu_cd))
                    }
                    DropdownMenu(
                        expanded = topMenuExpanded.value,
                        onDismissRequest = { topMenuExpanded.value = false },
                    ) {
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.home_menu_search), style = homeMenuTextStyle) },
                            onClick = SearchMenuClick(onSearch, topMenuExpanded),
                        )
                        DropdownMenuItem(
                            text = { HomeMenuRefreshAllLabel(homeMenuTextStyle) },
                            onClick = homeMenuRefreshAllAction(refreshAll, topMenuExpanded),
                        )
                        DropdownMenuItem(
                            text = { HomeMenuMoveModeLabel(homeMenuTextStyle, isMoveMode) },
                            onClick = homeMoveModeToggle(topMenuExpanded, isMoveMode),
                        )
                        DropdownMenuItem(
                            text = { HomeMenuMarkAllReadLabel(homeMenuTextStyle) },
                            onClick = MarkAllEntriesClick(
                                read = true,
                                scope = scope,
                                topMenuExpanded = topMenuExpanded,
                                repository = repository,
                                showInfoMessage = showInfoMessage,
                                context = context,
                                errorMessage = errorMessage,
                            ),
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.home_menu_mark_all_unread), style = homeMenuTextStyle) },
                            onClick = MarkAllEntriesClick(
                                read = false,
                                scope = scope,
                                topMenuExpanded = topMenuExpanded,
                                repository = repository,
                                showInfoMessage = showInfoMessage,
                                context = context,
                                errorMessage = errorMessage,
                            ),
                        )
                        DropdownMenuItem(
                            text = { HomeMenuDeleteReadText(homeMenuTextStyle) },
                            onClick = deleteReadClick(topMenuExpanded, pendingHomeAction),
                        )
                        DropdownMenuItem(
                            text = { HomeMenuDeleteNonFavoriteText(homeMenuTextStyle) },
                            onClick = DeleteAllMenuClick(topMenuExpanded, pendingHomeAction),
                        )
                        DropdownMenuItem(
                            text = { DeleteAllFeedsMenuText(homeMenuTextStyle)() },
                            onClick = DeleteFeedsMenuClick(topMenuExpanded, pendingHomeAction),
                        )
                        DropdownMenuItem(
                            text = { ImportOpmlMenuText(homeMenuTextStyle)() },
                            onClick = ImportMenuClick(importLauncher, topMenuExpanded),
                        )
                        DropdownMenuItem(
                            text = { ExportOpmlMenuText(homeMenuTextStyle)() },
                            onClick = ExportMenuClick(exportLauncher, topMenuExpanded),
                        )
                        DropdownMenuItem(
                            text = { DiagnosticsMenuText(homeMenuTextStyle)() },
                            onClick = DiagnosticsMenuClick(
                                scope = scope,
                                topMenuExpanded = topMenuExpanded,
                                busy = busy,
                                repository = repository,
                                context = context,
                                diagnosticsText = diagnosticsText,
                                errorMessage = errorMessage,
                            ),
                        )
                        DropdownMenuItem(
                            text = { SettingsMenuText(homeMenuTextStyle)() },
                            onClick = SettingsMenuClick(onSettings, topMenuExpanded),
                        )
                    }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddFeed) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.home_add_feed_cd))
            }
        },
        snackbarHost = { SnackbarHostContent(snackbarHostState) },
    ) { padding ->
        PullRefreshContent(
            padding = padding,
            pullRefreshState = pullRefreshState,
            loadedFeeds = loadedFeeds,
            feedsLoadedForUi = feedsLoadedForUi.value,
            onOpenFeed = onOpenFeed,
            selectedFeedMenuId = selectedFeedMenuId,
            favoriteSummary = favoriteSummary,
            isRefreshing = isRefreshing,
            showRefreshIndicator = showRefreshIndicator,
            isMoveMode = isMoveMode,
            scope = scope,
            repository = repository,
            context = context,
            errorMessage = errorMessage,
        )
    }

    // Feed menu (long press on a feed).
    selectedFeedMenuId.value?.let { feedId ->
        val selectedFeed = feeds.value.firstOrNull { it.id == feedId }
        AlertDialog(
            onDismissRequest = HomeFeedMenuDismiss(selectedFeedMenuId),
            title = { Text(selectedFeed?.displayTitle ?: stringResource(R.string.home_feed_menu_title)) },
            text = {
                Column {
                    TextButton(
                        onClick = HomeFeedRefreshClick(
                            scope = scope,
                            selectedFeedMenuId = selectedFeedMenuId,
                            context = context,
                            settings = settings,
                            selectedFeed = selectedFeed,
                            refreshing = isRefreshing,
                            busy = busy,
                            errorMessage = errorMessage,
                            repository = repository,
                            feedId = feedId,
                            showInfoMessage = showInfoMessage,
                        ),
                    ) {
                        Text(stringResource(R.string.home_feed_refresh), fontSize = 18.sp)
                    }
                    TextButton(
                        onClick = HomeScreenEditFeedClick(onEditFeed, feedId, selectedFeedMenuId),
                        content = { EditLabel(this) },
                    )
                    TextButton(
                        onClick = {
                            selectedFeedMenuId.value = null
                            pendingFeedActionId.value = feedId
                            pendingFeedAction.value = FeedConfirmAction.DELETE_READ
                        },
                        content = { DeleteReadLabel(this) },
                    )
                    TextButton(
                        onClick = HomeScreenDeleteAllClick(feedId, selectedFeedMenuId, pendingFeedActionId, pendingFeedAction),
                        content = { DeleteNonFavoriteLabel(this) },
                    )
                    TextButton(
                        onClick = ResetFeedUpdatedAtClick(
                            scope = scope,
                            selectedFeedMenuId = selectedFeedMenuId,
                            repository = repository,
                            feedId = feedId,
                            showInfoMessage = showInfoMessage,
                            context = context,
                            errorMessage = errorMessage,
                        ),
                        content = { ResetUpdatedAtLabel(this) },
                    )
                    TextButton(
                        onClick = HomeScreenDeleteFeedClick(feedId, selectedFeedMenuId, pendingFeedActionId, pendingFeedAction),
                        content = { DeleteMenuLabel(this) },
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = HomeFeedMenuDismiss(selectedFeedMenuId), content = { CancelButtonLabel(this) })
            },
        )
    }

    // Confirm dialog of a feed menu action.
    val feedAction = pendingFeedAction.value
    val feedActionId = pendingFeedActionId.value
    if (feedAction != null && feedActionId != null) {
        AlertDialog(
            onDismissRequest = ClearPendingFeedActions(pendingFeedAction, pendingFeedActionId),
            title = { Text(stringResource(R.string.home_confirm_feed_delete_title)) },
            text = {
                Text(
                    stringResource(
                        when (feedAction) {
                            FeedConfirmAction.DELETE_READ -> R.string.home_confirm_feed_delete_read_text
                            FeedConfirmAction.DELETE_ALL -> R.string.home_confirm_feed_delete_all_text
                            FeedConfirmAction.DELETE_FEED -> R.string.home_confirm_feed_delete_feed_text
                        },
                    ),
                )
            },
            confirmButton = {
                TextButton(
                    onClick = ConfirmFeedActionClick(
                        action = feedAction,
                        feedId = feedActionId,
                        scope = scope,
                        pendingFeedAction = pendingFeedAction,
                        pendingFeedActionId = pendingFeedActionId,
                        repository = repository,
                        showInfoMessage = showInfoMessage,
                        context = context,
                        errorMessage = errorMessage,
                    ),
                    content = { DeleteDialogButtonLabel(this) },
                )
            },
            dismissButton = {
                TextButton(
                    onClick = ClearPendingFeedActions(pendingFeedAction, pendingFeedActionId),
                    content = { CancelDialogButtonLabel(this) },
                )
            },
        )
    }

    // Confirm dialog of a top-menu delete.
    pendingHomeAction.value?.let { action ->
        AlertDialog(
            onDismissRequest = ClearPendingHomeAction(pendingHomeAction),
            title = {
                Text(
                    stringResource(
                        when (action) {
                            HomeAction.DELETE_READ -> R.string.home_confirm_delete_read_title
                            HomeAction.DELETE_ALL -> R.string.home_confirm_delete_all_entries_title
                            HomeAction.DELETE_FEEDS -> R.string.home_confirm_delete_all_feeds_title
                        },
                    ),
                )
            },
            text = {
                Text(
                    stringResource(
                        when (action) {
                            HomeAction.DELETE_READ -> R.string.home_confirm_home_delete_read_text
                            HomeAction.DELETE_ALL -> R.string.home_confirm_home_delete_all_text
                            HomeAction.DELETE_FEEDS -> R.string.home_confirm_home_delete_feeds_text
                        },
                    ),
                )
            },
            confirmButton = {
                TextButton(
                    onClick = HomeActionHandler(
                        action = action,
                        scope = scope,
                        pendingHomeAction = pendingHomeAction,
                        isRefreshing = isRefreshing,
                        busy = busy,
                        repository = repository,
                        showInfoMessage = showInfoMessage,
                        context = context,
                        errorMessage = errorMessage,
                    ),
                    content = { DeleteDialogButtonLabel(this) },
                )
            },
            dismissButton = {
                TextButton(onClick = ClearPendingHomeAction(pendingHomeAction), content = { CancelDialogButtonLabel(this) })
            },
        )
    }

    // OPML import: progress (after 700 ms) and result.
    if (importStatusText.value != null) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = DocumentImportExportComposables.emptyContent,
            text = { SharedImportInProgressText() },
        )
    }
    importResultMessage.value?.let { message ->
        AlertDialog(
            onDismissRequest = { importResultMessage.value = null },
            text = { Text(message) },
            confirmButton = {
                TextButton(
                    onClick = { importResultMessage.value = null },
                    content = DocumentImportExportComposables.okButtonLabel,
                )
            },
        )
    }

    // Diagnostics.
    diagnosticsText.value?.let { text ->
        AlertDialog(
            onDismissRequest = ClearDiagnosticsText(diagnosticsText),
            title = { Text(stringResource(R.string.home_diagnostics_title)) },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    Text(text)
                }
            },
            confirmButton = {
                TextButton(onClick = ClearDiagnosticsText(diagnosticsText)) {
                    Text(stringResource(R.string.common_close))
                }
            },
        )
    }

    // Errors of every Home action.
    ErrorMessageDialog(errorMessage)
}

/*
 * Shows the article list of one feed, or of Favorites, with pull-to-refresh, an unread-only
 * filter, mark-all-read and a per-article read or unread dialog. Articles come from a repository
 * Flow keyed by feed id and sort order. The Flow is seeded from ArticleListScreenArticleCache so
 * the first frame already has rows, and every list it emits is written back to that cache. The
 * unread-only choice starts from the feed's stored flag and becomes a local override once toggled,
 * which is also saved for real feeds. Refresh, the list rows and the mark-read confirmation are
 * delegated to refreshFeed, ArticleListContent and MarkReadAction, which share this screen's state
 * holders.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.rssreader.ui.screens.MarkReadAction
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FAVORITES_FEED_ID
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.EntrySortOrder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * The articles of one feed, or of Favorites (feed id -1), in the sort order from the settings.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun ArticleListScreen(
    feedId: Long,
    repository: FeedRepository,
    preferences: AppPreferences,
    sortOrder: EntrySortOrder,
    readArticleCommand: (Long) -> Unit,
    onBack: () -> Unit,
) {
    val logTag = "ArticleListScreen"
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Favorites has no feed row: no feed is loaded, the refresh button and pull-to-refresh are
    // off, and the filter choice is not saved.
    val isFavorites = feedId == FAVORITES_FEED_ID

    // The cached list is there at the first frame, so the saved scroll position fits it.
    val articles by remember(feedId, sortOrder) { repository.observeArticles(feedId, newestFirst = sortOrder == EntrySortOrder.NEWEST) }
        .collectAsState<List<ArticleEntity>, List<ArticleEntity>?>(
            initial = ArticleListScreenArticleCache.lastArticlesByFeedId[feedId],
        )
    // Runs for each new list and stores it for this feed id; a null list, meaning no cache entry
    // and no emission yet, stores nothing.
    LaunchedEffect(articles) {
        articles?.let { ArticleListScreenArticleCache.lastArticlesByFeedId[feedId] = it }
    }
    // Loaded once per feedId. For Favorites, and when the load fails, the value stays null, which
    // leaves the title empty and the stored filter off.
    val feed = produceState<FeedEntity?>(initialValue = null, feedId) {
        value = if (isFavorites) null else runCatching { repository.getFeed(feedId) }.getOrNull()
    }
    DisposableEffect(feedId) { LogOnDispose(logTag, feedId) }

    val selectedArticleId = remember { initialSelectedArticleId() }
    val savedFirstVisibleItemIndex = rememberSaveable { initialSavedFirstVisibleItemIndex() }
    val savedFirstVisibleItemScrollOffset = rememberSaveable { initialSavedFirstVisibleItemScrollOffset() }
    // The saved index and offset are rememberSaveable, so the scroll position survives recreation;
    // ArticleListContent receives them together with listState.
    val listState = rememberLazyListState(savedFirstVisibleItemIndex.intValue, savedFirstVisibleItemScrollOffset.intValue)
    // Null means "follow the feed's stored flag". It is saveable and keyed by feedId, so another
    // feed starts without an override.
    val unreadOnlyOverride = rememberSaveable(feedId) { UnreadOnlyFilterOverrideInitializer() }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showMarkAllReadDialog = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val refreshStartedAtElapsedMs = remember { mutableLongStateOf(0L) }
    val refreshIndicatorToken = remember { initialRefreshIndicatorToken() }
    val showRefreshIndicator = remember { mutableStateOf(false) }
    val refreshStatusText = remember { initialRefreshStatusText() }

    // A local override wins; otherwise the feed's flag is used, which is false while the feed is
    // loading and for Favorites.
    val showUnreadOnly = unreadOnlyOverride.value ?: (feed.value?.showUnreadOnly == true)
    val loadedArticles = articles.orEmpty()
    // Counted over all loaded articles, not only the visible ones.
    val unreadCount = loadedArticles.count { !it.isRead }
    val visibleArticles = if (showUnreadOnly) loadedArticles.filter { !it.isRead } else loadedArticles

    // Launched in the composition's scope, so leaving the screen cancels it. The same lambda
    // serves the toolbar button and the pull gesture.
    val refresh: () -> Unit = {
        scope.launch {
            refreshFeed(
                context = context,
                settings = preferences,
                logTag = logTag,
                feedId = feedId,
                isRefreshing = isRefreshing,
                errorMessage = errorMessage,
                feed = feed,
                refreshStartedAtElapsedMs = refreshStartedAtElapsedMs,
                scope = scope,
                refreshIndicatorToken = refreshIndicatorToken,
                showRefreshIndicator = showRefreshIndicator,
                refreshStatusText = refreshStatusText,
                repository = repository,
            )
        }
    }
    // The override is set before the save, so the list changes at once. If the save fails, the
    // override stays in place and an error is shown.
    val toggleUnreadOnly: () -> Unit = {
        val target = !showUnreadOnly
        unreadOnlyOverride.value = target
        if (!isFavorites) {
            scope.launch {
                runCatching { repository.setShowUnreadOnly(feedId, target) }.onFailure { error ->
                    if (error is CancellationException) return@onFailure
                    errorMessage.value = context.getString(R.string.article_list_filter_save_failed)
                }
            }
        }
    }
    // Driven by showRefreshIndicator, which refreshFeed sets separately from isRefreshing.
    val pullRefreshState = rememberPullRefreshState(refreshing = showRefreshIndicator.value, onRefresh = refresh)
    // A non-blank customTitle wins over the feed title; the title is empty until the feed has
    // loaded.
    val feedTitle = if (isFavorites) {
        stringResource(R.string.favorites_title)
    } else {
        feed.value?.let { it.customTitle?.takeIf(String::isNotBlank) ?: it.title }.orEmpty()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = feedTitle, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { IconButton(onClick = onBack) { ArticleReaderBackIcon() } },
                actions = {
                    IconButton(onClick = toggleUnreadOnly) {
                        // Tinted primary while the filter is on. The content description names
                        // what a tap will do, not the current state.
                        Icon(
                            imageVector = Icons.Filled.FilterList,
                            contentDescription = stringResource(
                                if (showUnreadOnly) R.string.article_list_filter_show_all_cd else R.string.article_list_filter_unread_only_cd,
                            ),
                            tint = if (showUnreadOnly) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    IconButton(onClick = { showMarkAllReadDialog.value = true }) {
                        Icon(Icons.Filled.DoneAll, contentDescription = stringResource(R.string.article_list_mark_all_read_cd))
                    }
                    if (!isFavorites) {
                        IconButton(onClick = refresh) {
                            Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.article_list_refresh_feed_cd))
                        }
                    }
                },
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .pullRefresh(pullRefreshState, enabled = !isFavorites),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The status line is shown only while refreshFeed has set a text.
                refreshStatusText.value?.let { statusText ->
                    Text(
                        text = statusText,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Shown only once a list has arrived, and only with the filter on or in Favorites.
                // With the filter on and 10 loaded articles all read, the "no unread" text
                // appears; an empty unfiltered feed shows no message.
                if (articles != null && visibleArticles.isEmpty() && (showUnreadOnly || isFavorites)) {
                    Text(
                        text = stringResource(
                            if (showUnreadOnly) R.string.article_list_no_unread_articles else R.string.favorites_empty,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    content = ArticleListContent(
                        visibleArticles,
                        unreadCount,
                        selectedArticleId,
                        savedFirstVisibleItemIndex,
                        listState,
                        savedFirstVisibleItemScrollOffset,
                        feedId,
                        readArticleCommand,
                        logTag,
                        scope,
                        repository,
                        context,
                        errorMessage,
                    ),
                )
            }
            // Drawn after the Column so it sits on top of the list.
            PullRefreshIndicator(
                refreshing = showRefreshIndicator.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }

    // Shown while an article id is selected. Confirm marks the article read through
    // MarkReadAction, dismissing the dialog only clears the selection, and the dismiss button
    // marks it unread.
    selectedArticleId.value?.let { articleId ->
        AlertDialog(
            onDismissRequest = { selectedArticleId.value = null },
            title = { Text(stringResource(R.string.article_list_mark_dialog_title)) },
            confirmButton = {
                TextButton(onClick = MarkReadAction(scope, selectedArticleId, repository, articleId, context, errorMessage)) {
                    Text(stringResource(R.string.article_list_mark_read_action))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        selectedArticleId.value = null
                        scope.launch {
                            // The selection is cleared before the launch, so the dialog closes
                            // without waiting for the database.
                            runCatching { repository.markUnread(articleId) }.onFailure { error ->
                                if (error is CancellationException) return@onFailure
                                errorMessage.value =
                                    error.toUserMessage(context.getString(R.string.article_list_mark_unread_failed))
                            }
                        }
                    },
                ) {
                    Text(stringResource(R.string.article_list_mark_unread_action))
                }
            },
        )
    }
    // Asks before marking the whole list read with markFeedRead(feedId); both buttons close the
    // dialog first.
    if (showMarkAllReadDialog.value) {
        AlertDialog(
            onDismissRequest = { showMarkAllReadDialog.value = false },
            title = { Text(stringResource(R.string.article_list_mark_all_read_cd)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showMarkAllReadDialog.value = false
                        scope.launch {
                            runCatching { repository.markFeedRead(feedId) }.onFailure { error ->
                                if (error is CancellationException) return@onFailure
                                errorMessage.value = error.toUserMessage(context.getString(R.string.article_list_mark_failed))
                            }
                        }
                    },
                ) {
                    Text(stringResource(R.string.common_ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showMarkAllReadDialog.value = false }, content = { CancelDialogButtonLabel(this) })
            },
        )
    }
    // Shows errorMessage, the one holder that every failure handler here and in the delegates
    // writes to.
    ErrorMessageDialog(errorMessage)
}

/*
 * Keeps the shown article's id in saveable state, observes that article from the repository, and
 * derives the newer and older neighbour ids from a second, newest-first list flow. Swipe gestures,
 * accessibility actions and the animated content all read those neighbour ids through the same
 * holders and pass the chosen target to triggerSwipe, together with the leaving id and the
 * current-id state. Each change of the current id restarts the article observation and resets the
 * per-article full-text and WebView state. The mutable holders are created here and handed down to
 * ArticleReaderAnimatedContent and TopBarActions, which share them.
 */
package de.evladex.rssreader.ui.screens

import android.net.Uri
import android.webkit.WebView
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.repository.FAVORITES_FEED_ID
import de.evladex.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Shows one article; swipes lead to the newer and older articles of its feed (or of Favorites when
 * opened from there), and the article left behind is marked read.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleReaderScreen(
    articleId: Long,
    repository: FeedRepository,
    showImages: Boolean,
    articleBodyTextSizeOffsetSp: Int,
    fromFavorites: Boolean = false,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the id across configuration changes, so after a rotation the reader
    // stays on the article it was swiped to; the articleId parameter only seeds the first value
    // and later changes to it are ignored.
    val currentArticleId = rememberSaveable { mutableLongStateOf(articleId) }
    val articleState = remember { mutableStateOf<ArticleEntity?>(null) }
    val isLoadingArticle = remember(calculation = IsLoadingArticleState)
    // Keyed on the current id, so changing it cancels the old collection and observes the new
    // article; articleState is not cleared, so the previous article stays on screen until the new
    // one emits.
    LaunchedEffect(currentArticleId.longValue) {
        repository.observeArticle(currentArticleId.longValue).collect { article ->
            articleState.value = article
            // Any emission, even null, ends the loading phase, so the not-found text can only
            // appear after the repository has answered.
            isLoadingArticle.value = false
        }
    }
    val article = articleState.value

    // The neighbours come newest first, whatever order the list was in.
    val listFeedId = if (fromFavorites) FAVORITES_FEED_ID else article?.feedId
    // Keyed on listFeedId, so the flow is rebuilt only when the list source changes rather than on
    // every recomposition; while the article is still null outside Favorites, the empty flow keeps
    // both neighbours null.
    val neighbourArticles by remember(listFeedId) {
        listFeedId?.let { repository.observeArticles(it, newestFirst = true) } ?: flowOf(emptyList())
    }.collectAsState(initial = emptyList())
    // Example: with ids [9, 7, 5] and current 7, the index is 1, so newer is 9 and older is 5; for
    // 9, newer is null and older is 7; an id missing from the list gives -1 and both stay null.
    val articleIndex = neighbourArticles.indexOfFirst { it.id == currentArticleId.longValue }
    // rememberUpdatedState lets lambdas that are remembered once, like triggerSwipeAction, read
    // the latest neighbour on every call.
    val newerArticleId = rememberUpdatedState(if (articleIndex > 0) neighbourArticles[articleIndex - 1].id else null)
    val olderArticleId = rememberUpdatedState(if (articleIndex >= 0) neighbourArticles.getOrNull(articleIndex + 1)?.id else null)

    // A plain set, not state: adding to it triggers no recomposition, and it lasts only as long as
    // this composition, unlike the saveable current id.
    val markedReadArticleIds = remember { mutableSetOf<Long>() }
    val swipeDirection = remember { mutableStateOf(SwipeDirection.None) }
    val hasShownInitialArticleState = remember(calculation = HasShownInitialArticleState)
    val showSwipeHint = remember(calculation = SwipeHintStateFactory)
    val fullTextState = remember { mutableStateOf<FullTextState>(FullTextState.Idle) }
    val showFullText = remember { mutableStateOf(false) }
    val isFeedHeavy = remember { mutableStateOf(false) }
    val webViewFailed = remember { mutableStateOf(false) }
    val activeWebView = remember { mutableStateOf<WebView?>(null) }
    val webSwipeTracker = remember { WebSwipeTracker() }
    val fullTextJob = remember { mutableStateOf<Job?>(null) }

    // Keyed on the boolean, so it runs only when the article switches between null and present;
    // the flag is never set back here and is handed to ArticleTransition along with the swipe
    // direction.
    LaunchedEffect(article != null) {
        if (article != null) hasShownInitialArticleState.value = true
    }
    // Full text and a WebView failure belong to one article; a fetch still running for the
    // previous one is cancelled.
    LaunchedEffect(currentArticleId.longValue) {
        fullTextJob.value?.cancel()
        fullTextState.value = FullTextState.Idle
        showFullText.value = false
        webViewFailed.value = false
    }
    // Keyed on the feed id, so swiping within one feed does not query again; a missing feed or any
    // error during the lookup yields false.
    LaunchedEffect(article?.feedId) {
        val feedId = article?.feedId ?: return@LaunchedEffect
        isFeedHeavy.value = runCatching { repository.getFeed(feedId)?.heavy == true }.getOrDefault(false)
    }

    // Created once per repository; it reads neighbours and the current id through state holders,
    // so it sees fresh values without being recreated. None or an edge of the list (null target)
    // does nothing.
    val triggerSwipeAction: (SwipeDirection) -> Unit = remember(repository) {
        { direction ->
            val targetArticleId = when (direction) {
                SwipeDirection.ToNewer -> newerArticleId.value
                SwipeDirection.ToOlder -> olderArticleId.value
                SwipeDirection.None -> null
            }
            if (targetArticleId != null) {
                scope.launch {
                    triggerSwipe(
                        leavingArticleId = currentArticleId.longValue,
                        markedReadArticleIds = markedReadArticleIds,
                        direction = direction,
                        targetArticleId = targetArticleId,
                        repository = repository,
                        swipeDirection = swipeDirection,
                        currentArticleId = currentArticleId,
                    )
                }
            }
        }
    }
    // The link is read at click time; a blank or missing link is passed on as null instead of
    // being parsed.
    val openInBrowser: () -> Unit = {
        handleExternalNavigation(context, articleState.value?.link?.takeIf { it.isNotBlank() }?.let(Uri::parse), true)
    }
    // Does nothing without an article or with a blank link. Setting Loading before launching makes
    // the UI react at once, and the stored job lets an article change cancel the fetch.
    val loadFullTextAction: () -> Unit = {
        val targetArticle = articleState.value
        val targetUrl = targetArticle?.link
        if (targetArticle != null && !targetUrl.isNullOrBlank()) {
            fullTextState.value = FullTextState.Loading
            fullTextJob.value = scope.launch { loadFullText(targetArticle, repository, targetUrl, fullTextState, showFullText) }
        }
    }

    val colorScheme = MaterialTheme.colorScheme
    val bodyTextStyle = MaterialTheme.typography.bodyLarge
    // Example: a bodyLarge of 16 sp and an offset of 2 give 18 sp text with a 27 sp line height; a
    // negative offset shrinks both.
    val fallbackFontSize = bodyTextStyle.fontSize.value + articleBodyTextSizeOffsetSp
    val fallbackBodyTextStyle = bodyTextStyle.copy(fontSize = fallbackFontSize.sp, lineHeight = (fallbackFontSize * 1.5f).sp)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { IconButton(onClick = onBack) { ArticleReaderBackIcon() } },
                actions = {
                    with(TopBarActions(showFullText, loadFullTextAction, openInBrowser, articleState, fullTextState, context)) {
                        Content()
                    }
                },
            )
        },
    ) { padding ->
        when {
            // Branch order matters: a present article is shown even while loading, a blank screen
            // covers the loading phase, and the not-found text is left for a finished load that
            // found nothing.
            article != null -> Box(modifier = Modifier.fillMaxSize()) {
                // Built with the shared holders and invoked by AnimatedContent for each entity, so
                // the outgoing and incoming articles of a transition both render through this
                // object.
                val readerContent = ArticleReaderAnimatedContent(
                    showImages = showImages,
                    colorScheme = colorScheme,
                    effectiveArticleBodyTextSizeOffset = articleBodyTextSizeOffsetSp,
                    padding = padding,
                    showSwipeHint = showSwipeHint,
                    triggerSwipe = triggerSwipeAction,
                    fullTextState = fullTextState,
                    showFullText = showFullText,
                    isFeedHeavy = isFeedHeavy,
                    webViewFailed = webViewFailed,
                    newerArticleId = newerArticleId,
                    olderArticleId = olderArticleId,
                    fallbackBodyTextStyle = fallbackBodyTextStyle,
                    openInBrowser = openInBrowser,
                    activeWebView = activeWebView,
                    webSwipeTracker = webSwipeTracker,
                    currentArticleId = currentArticleId,
                )
                // The list is newest first, so the "previous" action maps to the newer article and
                // "next" to the older; both accessibility actions go through triggerSwipeAction
                // and its null checks.
                AnimatedContent<ArticleEntity?>(
                    targetState = article,
                    modifier = Modifier
                        .fillMaxSize()
                        .readerArticleSwitchSemantics(
                            canSwipePrevious = newerArticleId.value != null,
                            canSwipeNext = olderArticleId.value != null,
                            nextArticleLabel = stringResource(R.string.article_reader_next_article),
                            previousArticleLabel = stringResource(R.string.article_reader_previous_article),
                            onSwipe = triggerSwipeAction,
                        ),
                    transitionSpec = ArticleTransition(hasShownInitialArticleState, swipeDirection),
                    contentKey = ArticleIdSelector,
                    label = "article",
                ) { entity ->
                    with(readerContent) { invoke(entity) }
                }
                // Drawn over the reader inside the Box; the Scaffold padding plus 16 dp keeps the
                // arrows inside the content area below the top bar.
                AnimatedVisibility(
                    visible = showSwipeHint.value,
                    modifier = Modifier
                        .padding(padding)
                        .padding(16.dp),
                ) {
                    ArticleReaderNavArrows()
                }
            }

            isLoadingArticle.value -> Unit
            else -> Text(
                text = stringResource(R.string.article_reader_not_found),
                modifier = Modifier
                    .padding(padding)
                    .padding(16.dp),
            )
        }
    }
}

/*
 * Renders one article inside an animated content transition, as either a WebView page or a Compose
 * fallback. It analyses the entity's HTML load, builds reader HTML (with the fetched full text
 * when it is shown), and wraps that HTML with its base URL and JavaScript need. It then picks a
 * renderer from that result. The caller's state holders are shared: webViewFailed switches the
 * view to the fallback on the next recomposition, and the article ids feed swipe navigation in
 * both renderers.
 */
package de.evladex.rssreader.ui.screens

import android.util.Log
import android.webkit.WebView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.evladex.rssreader.data.db.ArticleEntity

/**
 * Holds the screen's settings, state holders and callbacks so that invoke, called with an
 * AnimatedContentScope receiver, can render whichever entity the transition supplies; the states
 * are read and written directly.
 */
internal class ArticleReaderAnimatedContent(
    private val showImages: Boolean,
    private val colorScheme: ColorScheme,
    private val effectiveArticleBodyTextSizeOffset: Int,
    private val padding: PaddingValues,
    private val showSwipeHint: MutableState<Boolean>,
    private val triggerSwipe: (SwipeDirection) -> Unit,
    private val fullTextState: MutableState<FullTextState>,
    private val showFullText: MutableState<Boolean>,
    private val isFeedHeavy: MutableState<Boolean>,
    private val webViewFailed: MutableState<Boolean>,
    private val newerArticleId: State<Long?>,
    private val olderArticleId: State<Long?>,
    private val fallbackBodyTextStyle: TextStyle,
    private val openInBrowser: () -> Unit,
    private val activeWebView: MutableState<WebView?>,
    private val webSwipeTracker: WebSwipeTracker,
    private val currentArticleId: MutableLongState,
) {
    /**
     * When readerHtml is null, readerContent is null too, the WebView is not chosen and the
     * fallback content gets the entity.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entity: ArticleEntity?) {
        // Keyed on id and contentHtml, so the profile is recomputed only when the article or its
        // HTML changes, not on every recomposition.
        val articleLoadProfile = remember(entity?.id, entity?.contentHtml) {
            analyzeReaderLoad(entity)
        }

        // Runs again only when the article or its profile changes, so each heavy article is logged
        // once; a null entity skips logging.
        LaunchedEffect(entity?.id, articleLoadProfile) {
            entity ?: return@LaunchedEffect
            if (articleLoadProfile.isHeavy) {
                Log.i(
                    "ArticleReader",
                    "Heavy article mode for ${entity.id}: html=${articleLoadProfile.htmlLength}, images=${articleLoadProfile.imageCount}"
                )
            }
        }

        val currentFullText by fullTextState

        // The full-text body is used only after a successful fetch while showFullText is on;
        // loading, failure or a hidden toggle all pass null.
        val effectiveFullText = when (currentFullText) {
            is FullTextState.Success -> if (showFullText.value) (currentFullText as FullTextState.Success).content else null
            else -> null
        }

        val readerHtml = remember(entity, showImages, colorScheme, effectiveArticleBodyTextSizeOffset, effectiveFullText) {
            buildReaderHtml(
                entity = entity,
                showImages = showImages,
                colorScheme = colorScheme,
                bodyTextSizeOffsetSp = effectiveArticleBodyTextSizeOffset,
                loadProfile = articleLoadProfile,
                fullTextBody = effectiveFullText?.bodyHtml,
            )
        }
        // Reading isFeedHeavy.value in the keys rebuilds the content when the feed turns heavy,
        // and a heavy feed turns JavaScript off whatever the HTML needs.
        val readerContent = remember(entity?.link, readerHtml, articleLoadProfile, isFeedHeavy.value) {
            readerHtml?.let {
                ReaderHtmlContent(
                    baseUrl = entity?.link,
                    html = it,
                    requiresJavaScript = !isFeedHeavy.value && it.requiresReaderJavaScript(),
                    loadProfile = articleLoadProfile,
                )
            }
        }
        // A null readerContent gives false, so a missing article or missing HTML always uses the
        // fallback.
        val useWebViewRenderer = remember(readerContent) {
            readerContent?.shouldUseWebView() == true
        }
        val contentScrollState = rememberScrollState()
        // Splits the newline-separated URL list and keeps only non-blank direct image links; for a
        // heavy article with 12 such links, only the first 8 remain.
        val displayImages = remember(entity?.imageUrls, articleLoadProfile) {
            entity?.imageUrls
                ?.split("\n")
                ?.filter { it.isNotBlank() && looksLikeDirectImageUrl(it) }
                ?.let { urls ->
                    if (articleLoadProfile.isHeavy) urls.take(8) else urls
                }
                ?: emptyList()
        }

        // Horizontal swipes on the fallback content switch between articles.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .then(
                    if (useWebViewRenderer && !webViewFailed.value) {
                        // For WebView rendered content, swipe detection is handled by the WebView itself.
                        Modifier
                    } else {
                        // remember keyed on the state holder keeps one ShowSwipeHintAction across
                        // recompositions instead of building a new one each time.
                        Modifier.fallbackSwipe(
                            newerArticleId = newerArticleId.value,
                            olderArticleId = olderArticleId.value,
                            showSwipeHint = remember(showSwipeHint) { ShowSwipeHintAction(showSwipeHint) },
                            triggerSwipe = triggerSwipe,
                        )
                    },
                ),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Uses the same condition as the modifier above, so a WebView failure switches both
            // the content and the swipe handling to the fallback together.
            if (useWebViewRenderer && !webViewFailed.value) {
                AndroidView(
                    factory = WebViewFactory(
                        currentArticle = entity,
                        activeWebView = activeWebView,
                        webSwipeTracker = webSwipeTracker,
                        triggerSwipe = triggerSwipe,
                        showSwipeHint = showSwipeHint,
                        newerArticleId = newerArticleId,
                        olderArticleId = olderArticleId,
                        currentArticleId = currentArticleId,
                        articleHtmlContent = readerContent,
                        webViewFailed = webViewFailed,
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onRelease = remember { WebViewReleaser(activeWebView) },
                    update = remember(readerContent, webViewFailed, entity) {
                        // A new loader is created only when the content, failure state or entity
                        // changes, so AndroidView does not see a new update lambda on every
                        // recomposition.
                        WebViewContentLoader(readerContent, entity, webViewFailed)
                    },
                )
            } else {
                // weight(1f) lets the fallback fill the column's remaining height, just as the
                // WebView does.
                ReaderFallbackContent(
                    entity = entity,
                    showImages = showImages,
                    displayImages = displayImages,
                    fallbackBodyTextStyle = fallbackBodyTextStyle,
                    contentScrollState = contentScrollState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    openInBrowser = openInBrowser,
                )
            }
        }
    }
}

/*
 * Renders one article in Compose, choosing between an embedded WebView and a composable fallback.
 * When the article changes, it marks the article read and refreshes its cache timestamp. It then
 * builds reader HTML from the entity, display settings and a load profile, and wraps that HTML
 * into reader content. The WebView is used only when that content calls for it and the shared
 * failure flag is false; otherwise the fallback view and a swipe modifier on the column are used.
 * The failure flag is handed to the WebView factory and updater, so setting it recomposes this
 * screen onto the fallback path.
 */
package com.example.rssreader.ui.screens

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.rssreader.data.db.ArticleEntity

/**
 * Constructor values are fixed per instance and shared across articles; only the entity passed to
 * invoke varies per call.
 */
internal class ArticleReaderContent(
    private val showImages: Boolean,
    private val colorScheme: ColorScheme,
    private val effectiveArticleBodyTextSizeOffset: Int,
    private val padding: PaddingValues,
    private val showSwipeHintState: MutableState<Boolean>,
    private val triggerSwipe: (SwipeDirection) -> Unit,
    private val webViewFailedState: MutableState<Boolean>,
    private val newerArticleIdState: State<Long?>,
    private val olderArticleIdState: State<Long?>,
    private val fallbackBodyTextStyle: TextStyle,
    private val openInBrowser: () -> Unit,
    private val activeWebViewState: MutableState<WebView?>,
    private val webSwipeTracker: WebSwipeTracker
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        entity: ArticleEntity?
    ) {
        // The profile is recomputed only when the article id or its HTML changes, not when display
        // settings change.
        val loadProfile = remember(entity?.id, entity?.contentHtml) {
            analyzeReaderLoad(entity)
        }

        // Reruns when the article switches or its profile changes; a null entity does nothing.
        LaunchedEffect(entity?.id, loadProfile) {
            if (entity == null) return@LaunchedEffect
            // Marking read comes before the guarded cache write, so a failing cache update cannot
            // skip it.
            markArticleAsRead(entity)
            // Any failure of the cache refresh is discarded; the article stays marked read.
            runCatching {
                // Stores a copy stamped with the current time, leaving the entity held by this
                // composition unchanged.
                updateCachedArticleCache(
                    updatedArticle = entity.copy(
                        cachedAtMillis = System.currentTimeMillis()
                    )
                )
            }
        }

        // The profile is not a key, but it derives from entity fields, so any change to it arrives
        // with an entity change.
        val html = remember(
            entity,
            showImages,
            colorScheme,
            effectiveArticleBodyTextSizeOffset
        ) {
            // A null result leaves readerContent null, which makes articleHasWebContent false and
            // selects the fallback.
            buildReaderHtml(
                entity = entity,
                showImages = showImages,
                colorScheme = colorScheme,
                effectiveArticleBodyTextSizeOffset = effectiveArticleBodyTextSizeOffset,
                profile = loadProfile
            )
        }

        // Whether JavaScript is needed is checked once per new HTML string rather than on every
        // recomposition.
        val readerContent = remember(entity?.link, html, loadProfile) {
            html?.let {
                ReaderHtmlContent(
                    link = entity?.link,
                    html = it,
                    requiresJavaScript = requiresReaderJavaScript(it),
                    profile = loadProfile
                )
            }
        }

        val articleHasWebContent = remember(readerContent) {
            // Comparing with true turns a missing reader content into false.
            readerContent?.let(::shouldUseWebView) == true
        }
        val articleScrollState = rememberScrollState()

        // Example: twelve valid URLs on a heavy profile yield the first eight. A null or blank
        // field, or one with no direct image links, yields an empty list.
        val parsedImages = remember(entity?.imageUrls, loadProfile) {
            entity?.imageUrls?.takeIf { it.isNotBlank() }
                ?.split("\n")
                ?.filter { url -> url.isNotBlank() && looksLikeDirectImageUrl(url) }
                ?.let { images ->
                    if (loadProfile.isHeavy) images.take(8) else images
                }
                .orEmpty()
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .then(
                    if (articleHasWebContent && !webViewFailedState.value) {
                        Modifier
                    } else {
                        createFallbackSwipeModifier(
                            newerArticleId = newerArticleIdState.value,
                            olderArticleId = olderArticleIdState.value,
                            hideSwipeHint = remember(showSwipeHintState) { HideSwipeHintAction(showSwipeHintState) },
                            triggerSwipe = triggerSwipe
                        )
                    }
                ),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Must match the modifier condition above, so that gesture handling and the displayed
            // content switch together.
            if (articleHasWebContent && !webViewFailedState.value) {
                // AndroidView calls the factory only when the view is first created; later changes
                // reach the view through update.
                AndroidView(
                    factory = CreateWebView(
                        entity = entity,
                        activeWebViewState = activeWebViewState,
                        webSwipeTracker = webSwipeTracker,
                        triggerSwipe = triggerSwipe,
                        showSwipeHintState = showSwipeHintState,
                        newerArticleIdState = newerArticleIdState,
                        olderArticleIdState = olderArticleIdState,
                        readerContent = readerContent,
                        webViewFailedState = webViewFailedState
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onRelease = remember { ReleaseWebView(activeWebViewState) },
                    update = remember(readerContent, webViewFailedState, entity) {
                        // Rebuilt when content, failure state or entity change, so the update
                        // callback always works with the current HTML.
                        UpdateWebView(
                            readerContent = readerContent,
                            entity = entity,
                            webViewFailedState = webViewFailedState
                        )
                    }
                )
            } else {
                // Shown when there is no web content or the WebView has failed; it uses the
                // filtered image list and the scroll state remembered above.
                ReaderFallbackContent(
                    entity = entity,
                    showImages = showImages,
                    parsedImages = parsedImages,
                    fallbackBodyTextStyle = fallbackBodyTextStyle,
                    articleScrollState = articleScrollState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    openInBrowser = openInBrowser
                )
            }
        }
    }
}

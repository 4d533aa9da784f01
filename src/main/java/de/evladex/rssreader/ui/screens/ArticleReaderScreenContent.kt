/*
 * Shows one article in the reader, either in a WebView or in a Compose fallback. It works out a
 * load profile from the article and builds reader HTML from the theme, text size and any full text
 * being shown. That HTML is wrapped with a base URL and a JavaScript flag, and a WebView is
 * created only when the wrapper asks for one and no WebView has failed yet. Swipes to neighbouring
 * articles come from the WebView's touch listener or from a fallback gesture modifier, and both
 * check whether a newer or older article id exists. A main-frame load error sets webViewFailed,
 * which detaches the WebView and switches to the fallback content.
 */
package de.evladex.rssreader.ui.screens

import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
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
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.evladex.rssreader.data.db.ArticleEntity

@Composable
internal fun AnimatedContentScope.ArticleReaderScreenContent(
    article: ArticleEntity?,
    showImages: Boolean,
    colorScheme: ColorScheme,
    effectiveArticleBodyTextSizeOffset: Int,
    padding: PaddingValues,
    nextArticleLabel: String,
    previousArticleLabel: String,
    triggerSwipe: (SwipeDirection) -> Unit,
    showSwipeHint: MutableState<Boolean>,
    fullTextState: MutableState<FullTextState>,
    showFullText: MutableState<Boolean>,
    isFeedHeavy: MutableState<Boolean>,
    newerArticleId: State<Long?>,
    olderArticleId: State<Long?>,
    webViewFailed: MutableState<Boolean>,
    fallbackBodyTextStyle: TextStyle,
    openInBrowser: () -> Unit,
    activeWebView: MutableState<WebView?>,
    webSwipeTracker: WebSwipeTracker,
    currentArticleId: MutableLongState,
) {
    // Keyed only on id and HTML, so a change of theme or text size reuses the profile; a null
    // article is still passed to analyzeReaderLoad.
    val readerLoadProfile = remember(
        article?.id,
        article?.contentHtml
    ) { analyzeReaderLoad(article) }
    // Logs once for each pair of article id and profile; a recomposition with the same keys does
    // not log again.
    androidx.compose.runtime.LaunchedEffect(
        key1 = article?.id,
        key2 = readerLoadProfile,
    ) {
        HeavyArticleLogger(article, readerLoadProfile)()
    }
    val currentFullText = fullTextState.value
    // Full text is used only when fetching succeeded and showFullText is on; in every other case
    // fullTextContent is null and the feed body is rendered.
    val fullTextSuccess = currentFullText as? FullTextState.Success
    val fullTextContent = fullTextSuccess?.content?.takeIf {
        showFullText.value
    }
    val htmlContent = remember(
        article,
        showImages,
        colorScheme,
        effectiveArticleBodyTextSizeOffset,
        fullTextContent
    ) {
        buildReaderHtml(
            entity = article,
            showImages = showImages,
            colorScheme = colorScheme,
            bodyTextSizeOffsetSp = effectiveArticleBodyTextSizeOffset,
            loadProfile = readerLoadProfile,
            fullTextBody = fullTextContent?.bodyHtml
        )
    }
    val readerHtmlContent = remember(
        article?.link,
        htmlContent,
        readerLoadProfile,
        isFeedHeavy.value
    ) {
        htmlContent?.let {
            // requiresJavaScript is always false for a heavy feed, whatever the HTML itself would
            // need.
            ReaderHtmlContent(
                baseUrl = article?.link,
                html = it,
                requiresJavaScript = !isFeedHeavy.value && it.requiresReaderJavaScript(),
                loadProfile = readerLoadProfile
            )
        }
    }
    // A null article or null HTML makes this false, which selects the fallback path.
    val shouldRenderInWebView = remember(readerHtmlContent) {
        readerHtmlContent?.shouldUseWebView() == true
    }
    val scrollState = rememberScrollState()
    // Splits the stored URLs on newlines and keeps non-blank entries that look like direct image
    // links; with twelve such URLs and a heavy profile, only the first eight remain; a null
    // article gives an empty list.
    val resolvedImageUrls = remember(article?.imageUrls, readerLoadProfile) {
        article?.imageUrls
            ?.split("\n")
            ?.filter { it.isNotBlank() && looksLikeDirectImageUrl(it) }
            ?.let { urls ->
                // Heavy feeds only get the first few images
                if (readerLoadProfile.isHeavy) urls.take(8) else urls
            }
            .orEmpty()
    }
    // Accessibility actions are offered only in directions that have a neighbour: a newer id
    // enables previous and an older id enables next.
    val modifier = Modifier
        .fillMaxSize()
        .padding(padding)
        .readerArticleSwitchSemantics(
            canSwipePrevious = newerArticleId.value != null,
            canSwipeNext = olderArticleId.value != null,
            nextArticleLabel = nextArticleLabel,
            previousArticleLabel = previousArticleLabel,
            onSwipe = triggerSwipe,
        )
        .then(
            if (shouldRenderInWebView && !webViewFailed.value) {
                // The WebView detects swipes itself through its touch listener, so no gesture
                // modifier is added here.
                Modifier
            } else {
                // The toggle callback flips showSwipeHint when a swipe is ready, the same way the
                // WebView path does.
                Modifier.fallbackSwipe(
                    newerArticleId.value,
                    olderArticleId.value,
                    {
                        showSwipeHint.value = !showSwipeHint.value
                    },
                    triggerSwipe
                )
            }
        )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // This uses the same condition as the modifier above, so gesture handling always matches
        // the content that is shown.
        if (shouldRenderInWebView && !webViewFailed.value) {
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                factory = { context ->
                    WebView(context).apply {
                        // javaScriptEnabled is read once when the WebView is created; a later
                        // change to requiresJavaScript does not reach an existing WebView.
                        settings.apply {
                            // Read once when the WebView is created; a later change to
                            // requiresJavaScript does not reach an existing WebView.
                            javaScriptEnabled = readerHtmlContent?.requiresJavaScript == true
                            // Pinch zoom works, but the on-screen zoom buttons are hidden.
                            builtInZoomControls = true
                            displayZoomControls = false
                            setSupportZoom(true)
                            mediaPlaybackRequiresUserGesture = true
                            allowFileAccess = false
                            allowContentAccess = false
                            setSafeBrowsingEnabled(true)
                        }
                        // ACTION_DOWN records the start point, ACTION_CANCEL clears it, and
                        // ACTION_UP passes the release point and the current neighbour
                        // availability to swipeFromWebViewGesture.
                        setOnTouchListener { _, event ->
                            when (event.actionMasked) {
                                MotionEvent.ACTION_DOWN -> webSwipeTracker.onDown(event.x, event.y)
                                MotionEvent.ACTION_CANCEL -> webSwipeTracker.reset()
                                MotionEvent.ACTION_UP -> {
                                    swipeFromWebViewGesture(
                                        tracker = webSwipeTracker,
                                        upX = event.x,
                                        upY = event.y,
                                        canSwipePrevious = newerArticleId.value != null,
                                        canSwipeNext = olderArticleId.value != null,
                                        onSwipeReady = {
                                            showSwipeHint.value = !showSwipeHint.value
                                        },
                                        onSwipe = triggerSwipe,
                                    )
                                }
                            }
                            // Returning false leaves every event to the WebView, so scrolling,
                            // links and zoom keep working alongside swipe detection.
                            false
                        }
                        webViewClient = object : WebViewClient() {
                            override fun onReceivedError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                error: WebResourceError?
                            ) {
                                // A failed main frame switches the reader to the fallback content
                                if (request?.isForMainFrame == true) {
                                    // The flag is set first so the next composition takes the
                                    // fallback branch; clearing the listener and client stops the
                                    // detached view from firing swipes or further error handling.
                                    webViewFailed.value = true
                                    view?.setOnTouchListener(null)
                                    view?.webViewClient = WebViewClient()
                                    (view?.parent as? ViewGroup)?.removeView(view)
                                    activeWebView.value = null
                                }
                            }
                        }
                        // The tag records the article id that was current when this WebView was
                        // created.
                        tag = currentArticleId.longValue
                        // This exposes the new WebView to the caller; onRelease and the error
                        // handler clear it again.
                        activeWebView.value = this
                    }
                },
                onRelease = { webView ->
                    if (activeWebView.value == webView) {
                        // The reference is cleared only if it still points at this view, so a
                        // WebView registered later is kept.
                        activeWebView.value = null
                    }
                    webView.destroyWebView()
                },
                update = { webView ->
                    if (readerHtmlContent != null && !webViewFailed.value) {
                        // Runs on every update pass that reaches this point; it returns early when
                        // the article is null and is skipped once the WebView has failed.
                        WebViewContentLoader(readerHtmlContent, article ?: return@AndroidView, webViewFailed)(webView)
                    }
                }
            )
        } else {
            // Full-text plain text is passed only when full text is active; otherwise the content
            // comes from the entity, with the filtered image list.
            ReaderFallbackContent(
                entity = article,
                fallbackPlainText = fullTextContent?.plainText,
                showImages = showImages,
                displayImages = resolvedImageUrls,
                fallbackBodyTextStyle = fallbackBodyTextStyle,
                contentScrollState = scrollState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                openInBrowser = openInBrowser,
            )
        }
    }
}

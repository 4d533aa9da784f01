/*
 * Builds the reader WebView and wires it into shared Compose state. The new view is stored in
 * activeWebView, a touch listener records gesture travel in webSwipeTracker and turns quick
 * horizontal drags into article swipes, and a WebViewClient filters subresources, hands navigation
 * to handleExternalNavigation and reports failures. Failures raise webViewFailed only while the
 * view is still active and still shows the current article, so stale views left behind after a
 * switch do not flag errors.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.debug.DebugLogger
import kotlin.math.abs

/**
 * Each call creates a fresh WebView and replaces whatever activeWebView held before.
 */
internal class WebViewFactory(
    private val currentArticle: ArticleEntity?,
    private val activeWebView: MutableState<WebView?>,
    private val webSwipeTracker: WebSwipeTracker,
    private val triggerSwipe: (SwipeDirection) -> Unit,
    private val showSwipeHint: MutableState<Boolean>,
    private val newerArticleId: State<Long?>,
    private val olderArticleId: State<Long?>,
    private val currentArticleId: MutableLongState,
    private val articleHtmlContent: ReaderHtmlContent?,
    private val webViewFailed: MutableState<Boolean>,
) : (Context) -> WebView {
    override fun invoke(viewContext: Context): WebView = WebView(viewContext).also { webView ->
        activeWebView.value = webView
        DebugLogger.i("ArticleReaderScreen", "WebView erstellt: articleId=${currentArticle?.id ?: ""}")
        // Keeps the renderer's priority tied to the app but waives it while the view is not
        // visible, so a hidden reader's renderer can be killed under memory pressure;
        // onRenderProcessGone below handles that case.
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        // Starts with JavaScript off; WebViewContentLoader applies the same setup again with the
        // content's requiresJavaScript value.
        webView.configureReaderWebViewSettings(false)
        // Kein Überscroll-Effekt.
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        webView.setOnTouchListener { _, ev ->
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // A new gesture resets origin, travel and start time, and the swipe hint is
                    // hidden as soon as the user touches.
                    webSwipeTracker.startX = ev.x
                    webSwipeTracker.startY = ev.y
                    webSwipeTracker.deltaX = 0f
                    webSwipeTracker.deltaY = 0f
                    webSwipeTracker.downTimeMs = SystemClock.uptimeMillis()
                    showSwipeHint.value = false
                }
                MotionEvent.ACTION_UP -> {
                    // Only gestures shorter than the long-press timeout can swipe; with a 400 ms
                    // timeout, for example, a 300 ms flick qualifies and a 500 ms drag only
                    // scrolls.
                    val dt = SystemClock.uptimeMillis() - webSwipeTracker.downTimeMs
                    if (dt < ViewConfiguration.getLongPressTimeout()) {
                        // The helper is also told whether a newer and an older article exist.
                        val direction = determineHorizontalSwipeDirection(
                            webSwipeTracker.deltaX,
                            // The vertical travel is the threshold, so a scroll is never a swipe.
                            abs(webSwipeTracker.deltaY),
                            newerArticleId.value != null,
                            olderArticleId.value != null,
                        )
                        if (direction != SwipeDirection.None) {
                            triggerSwipe(direction)
                        }
                    }
                    // Reset after every UP, whether or not a swipe fired, so the next gesture
                    // starts clean.
                    webSwipeTracker.reset()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Travel is measured from the DOWN point rather than summed per move, so the
                    // last MOVE before UP holds the whole displacement; UP itself does not update
                    // it.
                    webSwipeTracker.deltaX = ev.x - webSwipeTracker.startX
                    webSwipeTracker.deltaY = ev.y - webSwipeTracker.startY
                }
                MotionEvent.ACTION_CANCEL -> webSwipeTracker.reset()
            }
            false // Touch NICHT konsumieren – WebView darf weiterscrollen
        }

        webView.webViewClient = object : WebViewClient() {
            // True only when the callback's view is the one in activeWebView and this factory's
            // article id still equals currentArticleId; with a null currentArticle the null id
            // never equals the Long, so it is false.
            private fun isActiveReaderWebView(view: WebView?): Boolean =
                view != null &&
                    activeWebView.value === view &&
                    currentArticle?.id == currentArticleId.longValue

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                // JavaScript content skips the subresource filter entirely and loads everything
                // normally.
                if (articleHtmlContent?.requiresJavaScript == true) {
                    return super.shouldInterceptRequest(view, request)
                }
                if (shouldBlockReaderSubresource(request?.url, request?.isForMainFrame ?: false)) {
                    DebugLogger.w(
                        "ArticleReaderScreen",
                        "WebView Subresource blockiert: articleId=${currentArticle?.id ?: ""}, uri=${request?.url?.toString().orEmpty()}",
                    )
                    // Returning a response instead of null keeps WebView from fetching the
                    // resource itself.
                    return createBlockedSubresourceResponse()
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                DebugLogger.d("ArticleReaderScreen", "WebView Seite geladen: articleId=${currentArticle?.id ?: ""}, url=${url.orEmpty()}")
            }

            // A true result stops WebView from loading the URL itself; false lets it navigate.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean = handleExternalNavigation(
                viewContext,
                request?.url,
                request?.isForMainFrame ?: false,
            )

            // The legacy overload has no frame information, so every URL is treated as a
            // main-frame navigation.
            @Deprecated("Deprecated in WebView, but still used on some devices.")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                handleExternalNavigation(
                    viewContext,
                    url?.let { Uri.parse(it) },
                    true,
                )

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?,
            ): Boolean {
                DebugLogger.w(
                    "ArticleReaderScreen",
                    "WebView Renderprozess beendet: articleId=${currentArticle?.id ?: ""}, crashed=${detail?.didCrash() == true}",
                )
                // Checked before activeWebView is cleared, because clearing first would make this
                // check fail.
                val shouldShowError = isActiveReaderWebView(view)
                if (shouldShowError) {
                    activeWebView.value = null
                }
                view.destroyWebView()
                if (shouldShowError) {
                    webViewFailed.value = true
                }
                // Returning true tells WebView the app handled the dead renderer; returning false
                // would terminate the app process.
                return true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures mark the reader as failed; a failing image or script
                // leaves the article shown.
                if (request?.isForMainFrame == true) {
                    DebugLogger.w(
                        "ArticleReaderScreen",
                        "WebView Fehler im Hauptframe: articleId=${currentArticle?.id ?: ""}, code=${error?.errorCode}",
                    )
                    if (isActiveReaderWebView(view)) {
                        webViewFailed.value = true
                    }
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame == true) {
                    DebugLogger.w(
                        "ArticleReaderScreen",
                        "WebView HTTP-Fehler im Hauptframe: articleId=${currentArticle?.id ?: ""}, code=${errorResponse?.statusCode}",
                    )
                    if (isActiveReaderWebView(view)) {
                        webViewFailed.value = true
                    }
                }
            }

            @Deprecated("Deprecated on older WebView versions.")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Ignores failures for URLs other than the page currently shown, standing in for
                // the main-frame check the newer overload gets.
                if (failingUrl.isNullOrBlank() || failingUrl != view?.url) {
                    return
                }

                DebugLogger.w(
                    "ArticleReaderScreen",
                    "Legacy WebView Fehler: articleId=${currentArticle?.id ?: ""}, code=$errorCode, url=$failingUrl",
                )
                if (isActiveReaderWebView(view)) {
                    webViewFailed.value = true
                }
            }
        }
    }
}

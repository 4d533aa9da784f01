/*
 * Loads an article's reader HTML into a WebView, doing nothing when there is no content or the
 * view's tag already equals it. Otherwise it clears the failure flag, tags the view, reapplies
 * settings for the content's JavaScript need, resumes the view and loads the HTML with a resolved
 * base URL.
 */
package de.evladex.rssreader.ui.screens

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.debug.DebugLogger

internal class WebViewContentLoader(
    private val articleHtmlContent: ReaderHtmlContent?,
    private val currentArticle: ArticleEntity?,
    private val webViewFailed: MutableState<Boolean>,
) : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        // The tag records what the view last loaded; it is compared by equals, so recomposing with
        // unchanged content does not reload the page.
        if (articleHtmlContent == null || webView.tag == articleHtmlContent) {
            return
        }
        // Reset before loading so an earlier failure does not hide new content; the client's error
        // callbacks may set it again.
        webViewFailed.value = false
        webView.tag = articleHtmlContent
        webView.configureReaderWebViewSettings(articleHtmlContent.requiresJavaScript)
        // resumeTimers acts on all WebViews in the process, not just this one.
        webView.resumeTimers()
        webView.onResume()
        DebugLogger.i(
            "ArticleReaderScreen",
            "WebView Inhalt geladen: articleId=${currentArticle?.id ?: ""}, heavy=${articleHtmlContent.loadProfile.isHeavy}, js=${articleHtmlContent.requiresJavaScript}",
        )
        webView.loadDataWithBaseURL(
            resolveReaderWebViewBaseUrl(articleHtmlContent.baseUrl),
            articleHtmlContent.html,
            "text/html",
            "utf-8",
            null,
        )
    }
}

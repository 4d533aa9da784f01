/*
 * Releases a discarded WebView: clears activeWebView only if it still holds this view, then
 * destroys it.
 */
package de.evladex.rssreader.ui.screens

import android.webkit.WebView

import androidx.compose.runtime.MutableState

internal class WebViewReleaser(
    private val activeWebView: MutableState<WebView?>,
) : (WebView) -> Unit {
    override fun invoke(releasedWebView: WebView) {
        if (activeWebView.value === releasedWebView) {
            activeWebView.value = null
        }
        releasedWebView.destroyWebView()
    }
}

package de.evladex.rssreader.ui.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.io.ByteArrayInputStream

internal fun WebView.configureReaderWebViewSettings(javaScriptEnabled: Boolean) {
    settings.apply {
        this.javaScriptEnabled = javaScriptEnabled
        builtInZoomControls = true
        displayZoomControls = false
        setSupportZoom(true)
        mediaPlaybackRequiresUserGesture = true
        allowFileAccess = false
        allowContentAccess = false
    }
}

/**
 * Only a web link serves as base URL; anything else loads as about:blank.
 */
internal fun resolveReaderWebViewBaseUrl(baseUrl: String?): String? =
    baseUrl?.trim()?.takeIf { it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true) }

/**
 * The static reader page loads its images and styles over https only; other schemes are blocked.
 */
internal fun shouldBlockReaderSubresource(uri: Uri?, isForMainFrame: Boolean): Boolean {
    if (isForMainFrame || uri == null) return false
    return uri.scheme?.lowercase() !in setOf("https", "data")
}

internal fun createBlockedSubresourceResponse(): WebResourceResponse =
    WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))

/**
 * A link the user follows in the article opens in another app (the browser); the reader page itself
 * never navigates. Returns true when the WebView must not load the URL.
 */
internal fun handleExternalNavigation(context: Context, uri: Uri?, isForMainFrame: Boolean): Boolean {
    if (!isForMainFrame || uri == null) return false
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    runCatching { context.startActivity(intent) }
    return true
}

internal fun WebView?.destroyWebView() {
    this ?: return
    stopLoading()
    (parent as? ViewGroup)?.removeView(this)
    destroy()
}

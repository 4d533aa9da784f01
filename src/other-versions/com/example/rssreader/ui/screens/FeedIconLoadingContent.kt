package com.example.rssreader.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * While the icon loads, the title-based fallback is shown, so the row never appears empty.
 */
private class FeedIconLoadingContent(
    private val title: String
) {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading) {
        FeedIconFallback(title)
    }
}

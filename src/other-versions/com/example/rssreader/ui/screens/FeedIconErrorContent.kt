package com.example.rssreader.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * A failed icon load shows the same title fallback as loading, so errors look identical.
 */
private class FeedIconErrorContent(
    private val title: String
) {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) {
        FeedIconFallback(title)
    }
}

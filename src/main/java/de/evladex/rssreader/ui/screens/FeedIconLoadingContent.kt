package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Platzhalter, solange das Feed-Icon laedt.
 */
internal fun feedIconLoadingContent(
    title: String,
): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    FeedIconFallback(title)
}

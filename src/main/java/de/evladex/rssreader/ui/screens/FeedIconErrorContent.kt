package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Platzhalter, wenn das Feed-Icon nicht geladen werden konnte.
 */
internal fun feedIconErrorContent(
    title: String,
): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    FeedIconFallback(title)
}

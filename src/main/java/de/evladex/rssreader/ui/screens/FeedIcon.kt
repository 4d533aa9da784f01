package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage

private val FEED_ICON_SIZE = 22.dp
private val FEED_ICON_SHAPE = RoundedCornerShape(6.dp)

/**
 * The feed's icon loaded from [iconUrl]; while it loads, and when there is none or it fails, the
 * first letter of [title] stands in.
 */
@Composable
internal fun FeedIcon(
    title: String,
    iconUrl: String?,
    alpha: Float,
    modifier: Modifier = Modifier,
) {
    SubcomposeAsyncImage(
        model = iconUrl,
        contentDescription = null,
        modifier = modifier
            .size(FEED_ICON_SIZE)
            .clip(FEED_ICON_SHAPE)
            .alpha(alpha),
        loading = feedIconLoadingContent(title),
        error = feedIconErrorContent(title),
    )
}

@Composable
internal fun FeedIconFallback(title: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title.trim().take(1).uppercase(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

package de.evladex.rssreader.ui.screens

import android.os.SystemClock
import android.view.ViewConfiguration
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * A drag to the right leads to the newer (previous) article, one to the left to the older (next)
 * one, if it is longer than the threshold and an article lies that way.
 */
internal fun determineHorizontalSwipeDirection(
    totalDragPx: Float,
    thresholdPx: Float,
    hasPrevious: Boolean,
    hasNext: Boolean,
): SwipeDirection = when {
    totalDragPx > thresholdPx && hasPrevious -> SwipeDirection.ToNewer
    totalDragPx < -thresholdPx && hasNext -> SwipeDirection.ToOlder
    else -> SwipeDirection.None
}

/**
 * Horizontal swipes on content that is not a WebView.
 */
internal fun Modifier.fallbackSwipe(
    newerArticleId: Long?,
    olderArticleId: Long?,
    showSwipeHint: () -> Unit,
    triggerSwipe: (SwipeDirection) -> Unit,
): Modifier = pointerInput(newerArticleId, olderArticleId, showSwipeHint, triggerSwipe) {
    val totalHorizontalDrag = Ref.FloatRef()
    val downTimeMs = Ref.LongRef()
    detectHorizontalDragGestures(
        onDragStart = DragStartHandler(totalHorizontalDrag, downTimeMs, showSwipeHint),
        onDragEnd = LongPressSwipeCheck(downTimeMs, totalHorizontalDrag, newerArticleId, olderArticleId, triggerSwipe),
        onDragCancel = NoOpSwipeAction,
        onHorizontalDrag = DragAccumulator(totalHorizontalDrag),
    )
}

/**
 * The swipes as accessibility actions: "next" is the older article, "previous" the newer one.
 */
internal fun Modifier.readerArticleSwitchSemantics(
    canSwipePrevious: Boolean,
    canSwipeNext: Boolean,
    nextArticleLabel: String,
    previousArticleLabel: String,
    onSwipe: (SwipeDirection) -> Unit,
): Modifier = semantics {
    customActions = listOfNotNull(
        CustomAccessibilityAction(nextArticleLabel) { onSwipe(SwipeDirection.ToOlder); true }.takeIf { canSwipeNext },
        CustomAccessibilityAction(previousArticleLabel) { onSwipe(SwipeDirection.ToNewer); true }.takeIf { canSwipePrevious },
    )
}

/**
 * Ends a WebView gesture at the up event; a quick, mostly horizontal gesture is a swipe.
 */
internal fun swipeFromWebViewGesture(
    tracker: WebSwipeTracker,
    upX: Float,
    upY: Float,
    canSwipePrevious: Boolean,
    canSwipeNext: Boolean,
    onSwipeReady: () -> Unit,
    onSwipe: (SwipeDirection) -> Unit,
): SwipeDirection {
    tracker.deltaX = upX - tracker.startX
    tracker.deltaY = upY - tracker.startY
    val direction = if (SystemClock.uptimeMillis() - tracker.downTimeMs < ViewConfiguration.getLongPressTimeout()) {
        determineHorizontalSwipeDirection(tracker.deltaX, kotlin.math.abs(tracker.deltaY), canSwipePrevious, canSwipeNext)
    } else {
        SwipeDirection.None
    }
    tracker.reset()
    if (direction != SwipeDirection.None) {
        onSwipeReady()
        onSwipe(direction)
    }
    return direction
}

internal fun shouldMarkArticleRead(leavingArticleId: Long, markedReadArticleIds: MutableSet<Long>): Boolean =
    leavingArticleId !in markedReadArticleIds

/**
 * Marks an article read once per reader visit; a failure goes to onFailure, cancellation is
 * rethrown.
 */
internal suspend fun markArticleReadOnce(
    articleId: Long,
    markedReadArticleIds: MutableSet<Long>,
    markRead: suspend (Long) -> Unit,
    onFailure: (Long, Throwable) -> Unit,
) {
    if (!shouldMarkArticleRead(articleId, markedReadArticleIds)) return
    markedReadArticleIds += articleId
    runCatching { markRead(articleId) }.onFailure { error ->
        if (error is CancellationException) throw error
        onFailure(articleId, error)
    }
}

internal fun setShowSwipeHint(showSwipeHintState: MutableState<Boolean>, value: Boolean) {
    showSwipeHintState.value = value
}

internal fun hasShownInitialArticle(hasShownInitialArticleState: MutableState<Boolean>): Boolean =
    hasShownInitialArticleState.value

internal fun swipeDirectionOf(swipeDirectionState: MutableState<SwipeDirection>): SwipeDirection =
    swipeDirectionState.value

package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.repository.FeedRepository

/**
 * Markiert einen Artikel als gelesen und liefert das `Result`.
 */
internal suspend fun markReadResult(
    repository: FeedRepository,
    leavingArticleId: Long
): Result<Unit> =
    runCatching {
        // Errors come back as a failed Result, not as an exception to the caller.
        repository.markRead(leavingArticleId)
    }

/*
 * Marks one article as read through the repository, using its id.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.repository.FeedRepository

internal suspend fun markArticleRead(repository: FeedRepository, id: Long) {
    repository.markRead(id)
}

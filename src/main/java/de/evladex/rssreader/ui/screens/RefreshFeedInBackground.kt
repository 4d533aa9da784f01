/*
 * Refreshes one feed through the repository and returns its integer result.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.repository.FeedRepository

private suspend fun refreshFeedInBackground(repository: FeedRepository, feedId: Long): Int = repository.refreshFeed(feedId)

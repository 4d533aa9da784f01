package de.evladex.rssreader.data.network

sealed class FeedFetchResult {
    data class Success(
        val payload: FetchedFeedPayload,
        val etag: String?,
        val lastModified: String?,
    ) : FeedFetchResult()

    /** 304: the feed is unchanged since the stored ETag/Last-Modified. */
    data object NotModified : FeedFetchResult()
}

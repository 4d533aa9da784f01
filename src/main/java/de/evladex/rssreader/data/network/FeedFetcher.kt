/*
 * Fetches one feed URL with a conditional HTTP GET on the IO dispatcher and turns the response
 * into a FeedFetchResult. The URL is checked by ArticleFullTextExtractor, and the request carries
 * the caller's stored ETag and Last-Modified. The body is read with a size cap, its charset is
 * resolved by FeedEncoding, and it is wrapped in a FetchedFeedPayload. The validators returned in
 * a Success are the ones a caller passes back on the next fetch to get NotModified. A malformed
 * URL, an HTTP error, an empty body and I/O errors are all thrown as RssReaderException subtypes.
 */
package de.evladex.rssreader.data.network

import de.evladex.rssreader.data.errors.RssReaderException
import de.evladex.rssreader.debug.DebugLogger
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches a feed over https. Sends the stored ETag/Last-Modified, so an unchanged feed gives
 * [FeedFetchResult.NotModified]; every failure leaves as an RssReaderException.
 */
class FeedFetcher(
    private val client: OkHttpClient = HttpClients.default,
) {
    /**
     * The blocking OkHttp execute runs inside withContext(Dispatchers.IO), so a coroutine on the
     * main thread can call this directly.
     */
    suspend fun fetch(url: String, etag: String?, lastModified: String?): FeedFetchResult =
        withContext(Dispatchers.IO) {
            // Same URL rules as the full-text fetch.
            val trimmedUrl = ArticleFullTextExtractor.validateUrl(url)
            // Only the redacted form of the URL is logged.
            DebugLogger.i(TAG, "feed_fetch url=${UrlRedaction.redactForLog(trimmedUrl)}")
            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse,
            // and that is rethrown as InvalidUrl with the cause kept.
            val request =
                try {
                    Request.Builder()
                        .url(trimmedUrl)
                        .header("User-Agent", AppUserAgent.value)
                        .header("Accept", FEED_ACCEPT_HEADER)
                        .apply {
                            // Each conditional header is sent only when its validator is stored,
                            // so a first fetch is unconditional.
                            etag?.let { header("If-None-Match", it) }
                            lastModified?.let { header("If-Modified-Since", it) }
                        }
                        .get()
                        .build()
                } catch (iae: IllegalArgumentException) {
                    throw RssReaderException.InvalidUrl(trimmedUrl, iae)
                }
            // The specific IOException subclasses are caught before IOException itself.
            try {
                // use closes the response on every path, including the throws inside the block.
                client.newCall(request).execute().use { response ->
                    if (response.code == HTTP_NOT_MODIFIED && (etag != null || lastModified != null)) {
                        // A 304 counts as NotModified only when a validator was sent. An
                        // unconditional 304 falls through to the isSuccessful check, which is
                        // false for 304, and so becomes HttpError(304).
                        return@use FeedFetchResult.NotModified
                    }
                    // Any other non-2xx code, such as 404 or 500, is logged and thrown as
                    // HttpError carrying that code.
                    if (!response.isSuccessful) {
                        DebugLogger.w(
                            TAG,
                            "feed_http_error code=${response.code} url=${UrlRedaction.redactForLog(trimmedUrl)}",
                        )
                        throw RssReaderException.HttpError(response.code)
                    }
                    val body = response.body ?: throw RssReaderException.EmptyResponse()
                    // readBounded is an ArticleFullTextExtractor extension brought into scope by
                    // with. It gets the declared length, which is -1 when the server sent none,
                    // and the cap.
                    val bytes = with(ArticleFullTextExtractor) {
                        body.byteStream().readBounded(body.contentLength(), MAX_FEED_BYTES)
                    }
                    // A zero-byte body is treated the same as a missing one.
                    if (bytes.isEmpty()) throw RssReaderException.EmptyResponse()
                    val charset = FeedEncoding.resolveCharset(bytes, response.header("Content-Type"))
                    // defensiveMode is set only above HEAVY_FEED_BYTES: 1,048,577 bytes sets it,
                    // 1,048,576 does not. finalUrl is taken from the request that produced the
                    // response, so after redirects it can differ from trimmedUrl.
                    FeedFetchResult.Success(
                        payload = FetchedFeedPayload.fromBytes(
                            responseBytes = bytes,
                            charset = charset,
                            defensiveMode = bytes.size > HEAVY_FEED_BYTES,
                            finalUrl = response.request.url.toString(),
                        ),
                        etag = response.header("ETag"),
                        lastModified = response.header("Last-Modified"),
                    )
                }
            } catch (timeout: SocketTimeoutException) {
                throw RssReaderException.Timeout(timeout)
            } catch (noHost: UnknownHostException) {
                throw RssReaderException.NetworkUnavailable(noHost)
            } catch (refused: ConnectException) {
                throw RssReaderException.ConnectionFailed(refused)
            } catch (io: IOException) {
                // Any other IOException from the call also ends as ConnectionFailed, with the
                // original kept as the cause.
                throw RssReaderException.ConnectionFailed(io)
            }
        }

    companion object {
        /** Larger feeds are fetched but marked heavy. */
        const val HEAVY_FEED_BYTES = 1024 * 1024
        /**
         * Cap handed to readBounded: 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        const val MAX_FEED_BYTES: Long = 10L * 1024 * 1024

        private const val HTTP_NOT_MODIFIED = 304
        /**
         * Feed media types are preferred, generic XML is weighted lower, and anything else is
         * still accepted at q=0.1.
         */
        private const val FEED_ACCEPT_HEADER =
            "application/rss+xml, application/atom+xml, application/rdf+xml;q=0.9, application/xml;q=0.8, text/xml;q=0.8, */*;q=0.1"
        private const val TAG = "FeedFetcher"
    }
}

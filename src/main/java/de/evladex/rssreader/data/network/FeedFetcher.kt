package de.evladex.rssreader.data.network

import de.evladex.rssreader.data.errors.RssReaderException
import de.evladex.rssreader.debug.DebugLogger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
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
    suspend fun fetch(url: String, etag: String?, lastModified: String?): FeedFetchResult =
        withContext(Dispatchers.IO) {
            val trimmedUrl = validateUrl(url)
            DebugLogger.i(TAG, "feed_fetch url=${UrlRedaction.redactForLog(trimmedUrl)}")
            val request =
                try {
                    Request.Builder()
                        .url(trimmedUrl)
                        .header("User-Agent", AppUserAgent.value)
                        .header("Accept", FEED_ACCEPT_HEADER)
                        .apply {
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
                client.newCall(request).execute().use { response ->
                    if (response.code == HTTP_NOT_MODIFIED && (etag != null || lastModified != null)) {
                        return@use FeedFetchResult.NotModified
                    }
                    if (!response.isSuccessful) {
                        DebugLogger.w(
                            TAG,
                            "feed_http_error code=${response.code} url=${UrlRedaction.redactForLog(trimmedUrl)}",
                        )
                        throw RssReaderException.HttpError(response.code)
                    }
                    val body = response.body ?: throw RssReaderException.EmptyResponse()
                    val bytes = body.byteStream().readBounded(body.contentLength())
                    if (bytes.isEmpty()) throw RssReaderException.EmptyResponse()
                    val charset = FeedEncoding.resolveCharset(bytes, response.header("Content-Type"))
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
                throw RssReaderException.ConnectionFailed(io)
            }
        }

    private fun InputStream.readBounded(declaredContentLength: Long): ByteArray {
        if (declaredContentLength > MAX_FEED_BYTES) {
            throw RssReaderException.ArticleTooLarge(declaredContentLength, MAX_FEED_BYTES)
        }
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(STREAM_BUFFER_SIZE)
        use { input ->
            var total = 0L
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                total += read
                if (total > MAX_FEED_BYTES) {
                    throw RssReaderException.ArticleTooLarge(total, MAX_FEED_BYTES)
                }
                output.write(buffer, 0, read)
            }
        }
        return output.toByteArray()
    }

    /** Same rules as the full-text fetch: plain http gets its own error, other schemes are invalid. */
    private fun validateUrl(url: String): String {
        val trimmed = url.trim()
        val uri =
            runCatching { URI(trimmed) }
                .getOrElse { throw RssReaderException.InvalidUrl(trimmed) }
        val scheme = uri.scheme?.lowercase() ?: throw RssReaderException.InvalidUrl(trimmed)
        if (scheme == "http") {
            throw RssReaderException.HttpNotAllowed(trimmed)
        }
        if (scheme != "https" || uri.host.isNullOrBlank()) {
            throw RssReaderException.InvalidUrl(trimmed)
        }
        return trimmed
    }

    companion object {
        /** Larger feeds are fetched but marked heavy. */
        const val HEAVY_FEED_BYTES = 1024 * 1024
        const val MAX_FEED_BYTES: Long = 10L * 1024 * 1024

        private const val HTTP_NOT_MODIFIED = 304
        private const val STREAM_BUFFER_SIZE = 16 * 1024
        private const val FEED_ACCEPT_HEADER =
            "application/rss+xml, application/atom+xml, application/rdf+xml;q=0.9, application/xml;q=0.8, text/xml;q=0.8, */*;q=0.1"
        private const val TAG = "FeedFetcher"
    }
}

/*
 * Downloads one article page over HTTPS and returns the content pulled from its HTML. fetch first
 * passes the URL through validateUrl, then builds a GET request and runs it on the injected OkHttp
 * client. The body goes through readBounded, which enforces a size cap. The bytes are parsed by
 * Jsoup and handed to extractArticleContentFromDocument. Every failure leaves as an
 * RssReaderException subtype: HTTP status, empty body, oversize, unextractable page and network
 * I/O errors are each mapped in turn.
 */
package de.evladex.rssreader.data.network

import de.evladex.rssreader.data.errors.RssReaderException
import de.evladex.rssreader.debug.DebugLogger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

open class ArticleFullTextExtractor(
    private val client: OkHttpClient = HttpClients.default,
) {
    open suspend fun fetch(url: String): ExtractedArticleContent {
        val trimmedUrl = validateUrl(url)

        DebugLogger.i(TAG, "fulltext_fetch url=${UrlRedaction.redactForLog(trimmedUrl)}")

        val request =
            try {
                Request
                    .Builder()
                    .url(trimmedUrl)
                    .header("User-Agent", AppUserAgent.value)
                    .header("Accept", ARTICLE_ACCEPT_HEADER)
                    .header("Accept-Charset", ARTICLE_ACCEPT_CHARSET_HEADER)
                    .get()
                    .build()
            } catch (iae: IllegalArgumentException) {
                // OkHttp rejects URLs it cannot parse with IllegalArgumentException, so a string
                // that passed validateUrl can still end up here as InvalidUrl.
                throw RssReaderException.InvalidUrl(trimmedUrl, iae)
            }

        return try {
            // use closes the response on every path, including the exceptions thrown inside the
            // block.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    DebugLogger.w(
                        TAG,
                        "fulltext_http_error code=${response.code} url=${UrlRedaction.redactForLog(trimmedUrl)}",
                    )
                    throw RssReaderException.HttpError(response.code)
                }
                val body = response.body ?: throw RssReaderException.EmptyResponse()
                // contentLength() is -1 when the server sends no length, so readBounded cannot
                // reject early and falls back to counting bytes as they arrive.
                val bytes = body.byteStream().readBounded(body.contentLength())
                if (bytes.isEmpty()) {
                    throw RssReaderException.EmptyResponse()
                }
                // A charset named in Content-Type wins. If it is absent or unsupported, the null
                // charset lets Jsoup detect the encoding from the bytes itself. The page URL is
                // passed as base URI so relative links in the document can be resolved.
                val charset = FeedEncoding.parseCharsetFromContentType(response.header("Content-Type"))
                val document =
                    charset?.let {
                        Jsoup.parse(String(bytes, it), trimmedUrl)
                    } ?: Jsoup.parse(ByteArrayInputStream(bytes), null, trimmedUrl)

                // A null result means the page parsed but yielded no usable article, which is
                // reported differently from network or HTTP failures.
                val extracted =
                    extractArticleContentFromDocument(document)
                        ?: throw RssReaderException.FullTextUnavailable()

                DebugLogger.i(
                    TAG,
                    "fulltext_extracted url=${UrlRedaction.redactForLog(trimmedUrl)} " +
                        "bytes=${bytes.size} plainChars=${extracted.plainText.length} " +
                        "images=${extracted.imageUrls.size}",
                )
                extracted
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

    companion object {
        /**
         * Reads the whole stream into memory and closes it, never buffering more than maxBytes. A
         * declared length above the cap fails before reading. The byte count is still checked on
         * every chunk, because the declared length may be missing or too small. With the 3 MiB cap
         * and full 16 KiB reads, 192 chunks (3,145,728 bytes) pass and a 193rd throws.
         */
        internal fun InputStream.readBounded(
            declaredContentLength: Long,
            maxBytes: Long = MAX_ARTICLE_HTML_BYTES,
        ): ByteArray {
            if (declaredContentLength > maxBytes) {
                throw RssReaderException.ArticleTooLarge(declaredContentLength, maxBytes)
            }
            val initialCapacity =
                when {
                    // A declared length of 1 byte up to the cap presizes the buffer exactly.
                    // Unknown (-1) or zero starts at 16 KiB.
                    declaredContentLength in 1..maxBytes -> declaredContentLength.toInt()
                    else -> STREAM_BUFFER_SIZE
                }
            val output = ByteArrayOutputStream(initialCapacity)
            val buffer = ByteArray(STREAM_BUFFER_SIZE)
            use { input ->
                var total = 0L
                while (true) {
                    val read = input.read(buffer)
                    // Any non-positive count, including the -1 end-of-stream marker, ends the
                    // loop.
                    if (read <= 0) {
                        break
                    }
                    total += read
                    // The check comes before the write, so output never receives the chunk that
                    // crosses the cap.
                    if (total > maxBytes) {
                        throw RssReaderException.ArticleTooLarge(total, maxBytes)
                    }
                    output.write(buffer, 0, read)
                }
            }
            return output.toByteArray()
        }

        internal fun validateUrl(url: String): String {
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

        /**
         * 3 MiB, i.e. 3,145,728 bytes, and the default cap for readBounded.
         */
        const val MAX_ARTICLE_HTML_BYTES: Long = 3L * 1024 * 1024

        /**
         * Size of each read chunk, and the starting buffer size when no usable length is declared.
         */
        private const val STREAM_BUFFER_SIZE = 16 * 1024
        /**
         * The q-values rank HTML first, XHTML next, plain text after that, and anything else last.
         */
        private const val ARTICLE_ACCEPT_HEADER =
            "text/html, application/xhtml+xml;q=0.9, text/plain;q=0.5, */*;q=0.1"

        private const val ARTICLE_ACCEPT_CHARSET_HEADER = "utf-8, iso-8859-1;q=0.8"

        private const val TAG = "ArticleFullText"
    }
}

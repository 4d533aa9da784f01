/*
 * Holds a downloaded feed body as raw bytes, together with the charset to decode it, its size, a
 * defensive-mode flag and the optional final URL; callers read it through a fresh stream or
 * reader.
 */
package de.evladex.rssreader.data.network

import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

data class FetchedFeedPayload(
    val responseBytes: ByteArray,
    val charset: Charset,
    val byteSize: Int,
    val defensiveMode: Boolean,
    /**
     * The final URL the response was served from. Null means it could not be
     * determined.
     */
    val finalUrl: String? = null
) {
    /**
     * Each call wraps the same array in a new stream at position zero, so the body can be read
     * more than once.
     */
    fun openStream(): ByteArrayInputStream = ByteArrayInputStream(responseBytes)

    fun openReader(): InputStreamReader = InputStreamReader(openStream(), charset)

    companion object {
        // byteSize is taken from the array length here, whereas the primary constructor accepts
        // any value.
        fun fromBytes(
            responseBytes: ByteArray,
            charset: Charset,
            defensiveMode: Boolean,
            finalUrl: String? = null
        ): FetchedFeedPayload = FetchedFeedPayload(
            responseBytes = responseBytes,
            charset = charset,
            byteSize = responseBytes.size,
            defensiveMode = defensiveMode,
            finalUrl = finalUrl
        )
    }
}

/*
 * Picks the text encoding of feed bytes and decodes them. resolveCharset collects candidates in
 * priority order: a byte-order mark, the Content-Type charset, a UTF-16 sniff or XML prolog
 * declaration, and then UTF-8 and ISO-8859-1. It returns the first candidate that decodes the
 * entire input with decodeStrict. decode runs the same strict decode with the winner and drops a
 * leading U+FEFF. parseCharsetFromContentType is internal so other network code can reuse the
 * header parsing alone.
 */
package de.evladex.rssreader.data.network

import de.evladex.rssreader.data.errors.RssReaderException
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

object FeedEncoding {
    private val xmlPrologCharset =
        Regex(
            "<\\?xml[^>]*encoding=[\"']([A-Za-z0-9._\\-]+)[\"']",
            RegexOption.IGNORE_CASE,
        )

    fun resolveCharset(
        responseBytes: ByteArray,
        contentTypeHeader: String?,
    ): Charset {
        // distinctBy keeps the first occurrence, so a charset named by both the BOM and the header
        // is tried once, at the BOM's position.
        val candidates = buildList {
            bomCharset(responseBytes)?.let(::add)
            parseCharsetFromContentType(contentTypeHeader)?.let(::add)
            extractXmlPrologCharset(responseBytes)?.let(::add)
            add(Charsets.UTF_8)
            add(Charsets.ISO_8859_1)
        }.distinctBy(Charset::name)

        for (charset in candidates) {
            try {
                // Each trial decodes the whole array and discards the text, so decode ends up
                // decoding the winning charset twice.
                decodeStrict(responseBytes, charset)
                return charset
            } catch (_: CharacterCodingException) {
                continue
            }
        }
        throw RssReaderException.EncodingError()
    }

    fun decode(
        responseBytes: ByteArray,
        contentTypeHeader: String? = null,
    ): String = decodeStrict(responseBytes, resolveCharset(responseBytes, contentTypeHeader))
        .removePrefix("\uFEFF")

    /**
     * REPORT makes malformed or unmappable bytes throw CharacterCodingException instead of
     * becoming replacement characters, which is what lets resolveCharset reject a candidate.
     */
    fun decodeStrict(
        responseBytes: ByteArray,
        charset: Charset,
    ): String {
        val decoder =
            charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
        return decoder.decode(ByteBuffer.wrap(responseBytes)).toString()
    }

    /**
     * Recognises the three-byte UTF-8 mark and the two UTF-16 marks, and checks the longer UTF-8
     * mark first.
     */
    private fun bomCharset(bytes: ByteArray): Charset? =
        when {
            bytes.size >= 3 &&
                bytes[0] == 0xEF.toByte() &&
                bytes[1] == 0xBB.toByte() &&
                bytes[2] == 0xBF.toByte() -> Charsets.UTF_8
            bytes.size >= 2 &&
                bytes[0] == 0xFF.toByte() &&
                bytes[1] == 0xFE.toByte() -> Charsets.UTF_16LE
            bytes.size >= 2 &&
                bytes[0] == 0xFE.toByte() &&
                bytes[1] == 0xFF.toByte() -> Charsets.UTF_16BE
            else -> null
        }

    /**
     * The search for "charset=" ignores case, but the value is cut from the original header,
     * stopping at the next ';' and stripping spaces and quotes. For example, `text/html;
     * Charset="ISO-8859-1"; q=1` yields ISO-8859-1. Blank, illegal or unsupported names give null
     * instead of throwing.
     */
    internal fun parseCharsetFromContentType(contentTypeHeader: String?): Charset? {
        if (contentTypeHeader == null) return null
        val lower = contentTypeHeader.lowercase()
        val index = lower.indexOf("charset=")
        if (index < 0) return null
        val value =
            contentTypeHeader.substring(index + "charset=".length)
                .substringBefore(';')
                .trim()
                .trim('"', '\'')
        if (value.isBlank()) return null
        return runCatching { Charset.forName(value) }.getOrNull()
    }

    private fun extractXmlPrologCharset(responseBytes: ByteArray): Charset? {
        if (responseBytes.size >= 2) {
            val first = responseBytes[0]
            val second = responseBytes[1]
            // Without a BOM, a '<' paired with a zero byte shows the byte order of UTF-16 text.
            if (first == '<'.code.toByte() && second == 0.toByte()) return Charsets.UTF_16LE
            if (first == 0.toByte() && second == '<'.code.toByte()) return Charsets.UTF_16BE
        }
        val prefixLength = minOf(responseBytes.size, 512)
        // ISO-8859-1 maps each byte to exactly one character, so the ASCII prolog can be matched
        // whatever the real encoding is. Only the first 512 bytes are searched.
        val prefix = String(responseBytes, 0, prefixLength, Charsets.ISO_8859_1)
        val encoding = xmlPrologCharset.find(prefix)?.groupValues?.getOrNull(1).orEmpty()
        if (encoding.isBlank()) return null
        return runCatching { Charset.forName(encoding) }.getOrNull()
    }
}

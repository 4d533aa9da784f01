package de.evladex.rssreader.ui.screens

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import de.evladex.rssreader.data.db.ArticleEntity
import java.util.Locale
import org.jsoup.Jsoup

private const val HEAVY_HTML_LENGTH = 150_000
private const val HEAVY_IMAGE_COUNT = 20
private const val HEAVY_MEDIA_EMBED_COUNT = 3
private const val FALLBACK_HTML_LENGTH = 600_000
private const val HEAVY_MAX_IMAGES = 8
private const val BASE_BODY_TEXT_SIZE_SP = 17

private val imageTagRegex = Regex("<img\\b", RegexOption.IGNORE_CASE)
private val mediaEmbedTagRegex = Regex("<(iframe|video|audio|embed|object)\\b", RegexOption.IGNORE_CASE)
private val directImagePathRegex = Regex("\\.(jpe?g|png|gif|webp|avif|bmp|svg)$", RegexOption.IGNORE_CASE)

/**
 * Measures the article's HTML; a heavy article loads without JavaScript and with at most eight
 * images, and a very large one is shown in the fallback text view.
 */
internal fun analyzeReaderLoad(entity: ArticleEntity?): ReaderLoadProfile {
    val html = entity?.contentHtml.orEmpty()
    if (html.isBlank()) return ReaderLoadProfile()
    val imageCount = imageTagRegex.findAll(html).count()
    val mediaEmbedCount = mediaEmbedTagRegex.findAll(html).count()
    val reasons = buildList {
        if (html.length > HEAVY_HTML_LENGTH) add("html=${html.length}")
        if (imageCount > HEAVY_IMAGE_COUNT) add("images=$imageCount")
        if (mediaEmbedCount > HEAVY_MEDIA_EMBED_COUNT) add("media=$mediaEmbedCount")
    }
    return ReaderLoadProfile(
        isHeavy = reasons.isNotEmpty(),
        useFallback = html.length > FALLBACK_HTML_LENGTH,
        htmlLength = html.length,
        imageCount = imageCount,
        mediaEmbedCount = mediaEmbedCount,
        reasonSummary = reasons.joinToString(", "),
    )
}

/**
 * The page the WebView shows: the title and the full text (or else the feed's HTML) in the app's
 * colours. Null when there is no HTML, which leaves the article to the fallback text view.
 */
internal fun buildReaderHtml(
    entity: ArticleEntity?,
    showImages: Boolean,
    colorScheme: ColorScheme,
    bodyTextSizeOffsetSp: Int,
    loadProfile: ReaderLoadProfile,
    fullTextBody: String?,
): String? {
    entity ?: return null
    val body = fullTextBody?.takeIf { it.isNotBlank() }
        ?: entity.contentHtml?.takeIf { it.isNotBlank() }
        ?: return null
    val document = Jsoup.parseBodyFragment(body)
    if (!showImages) {
        document.select("img, picture").remove()
    } else if (loadProfile.isHeavy) {
        document.select("img").drop(HEAVY_MAX_IMAGES).forEach { it.remove() }
    }
    if (loadProfile.isHeavy) {
        document.select("script").remove()
    }
    val fontSize = (BASE_BODY_TEXT_SIZE_SP + bodyTextSizeOffsetSp).coerceAtLeast(1)
    return """
        <!DOCTYPE html>
        <html><head>
        <meta charset="utf-8">
        <meta name="viewport" content="width=device-width, initial-scale=1">
        <style>
        body { margin: 16px; font-family: sans-serif; font-size: ${fontSize}px; line-height: 1.5;
               color: ${colorScheme.onSurface.toCssColor()}; background: ${colorScheme.surface.toCssColor()}; }
        h1 { font-size: 1.4em; line-height: 1.25; }
        a { color: ${colorScheme.primary.toCssColor()}; }
        img, video, iframe { max-width: 100%; height: auto; }
        pre { white-space: pre-wrap; }
        </style>
        </head><body>
        <h1>${RawBodyEncoder(entity.title)}</h1>
        ${document.body().html()}
        </body></html>
    """.trimIndent()
}

/**
 * Scripts and embedded frames only work with JavaScript on.
 */
internal fun String.requiresReaderJavaScript(): Boolean =
    contains("<script", ignoreCase = true) || contains("<iframe", ignoreCase = true)

internal fun ReaderHtmlContent.shouldUseWebView(): Boolean = !loadProfile.useFallback

/**
 * An http(s) URL whose path ends in an image file extension.
 */
internal fun looksLikeDirectImageUrl(url: String): Boolean {
    val trimmed = url.trim()
    if (!trimmed.startsWith("https://", ignoreCase = true) && !trimmed.startsWith("http://", ignoreCase = true)) {
        return false
    }
    val path = trimmed.substringBefore('#').substringBefore('?')
    return directImagePathRegex.containsMatchIn(path)
}

private fun Color.toCssColor(): String = String.format(Locale.ROOT, "#%06X", toArgb() and 0xFFFFFF)

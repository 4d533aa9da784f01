package de.evladex.rssreader.data.network

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/** Kandidat darf nur genommen werden, wenn er mind. 60 % des längsten Bodys behält. */
private const val CANDIDATE_MIN_SHARE = 0.6

const val MIN_FULL_TEXT_PLAIN_LENGTH = 200

private val CANDIDATE_SELECTORS =
    listOf(
        "article",
        "main",
        "[role=main]",
        "[itemprop=articleBody]",
        ".post-content",
        ".entry-content",
        ".article-content",
        ".article-body",
        ".content",
        "#content",
        "body",
    )

fun extractArticleContentFromHtml(html: String, baseUrl: String): ExtractedArticleContent? {
    if (html.isBlank()) return null
    val document = Jsoup.parse(html, baseUrl)
    return extractArticleContentFromDocument(document)
}

/**
 * Extract main content from an already-parsed document.
 * Picks a candidate element per [CANDIDATE_SELECTORS] after removing chrome elements.
 * Absolutises links/images, strips scripts, extracts plain text, collects http(s) image URLs.
 * Returns null if no candidate is found or plain text is shorter than [MIN_FULL_TEXT_PLAIN_LENGTH] characters.
 */
fun extractArticleContentFromDocument(document: Document): ExtractedArticleContent? {
    // Chrome is stripped from the whole document before candidates are measured, so menus and
    // comments do not inflate a candidate's text length.
    document.select(STRIP_SELECTOR).remove()
    val body = selectBestCandidate(document) ?: return null

    body.select("script, style, noscript, iframe, object, embed").remove()
    body
        .allElements
        .forEach { element ->
            element.attributes().map { it.key }
                .filter { key -> key.startsWith("on", ignoreCase = true) || key.equals("srcdoc", ignoreCase = true) }
                .forEach { attr -> element.removeAttr(attr) }
        }
    body.select("a[href]").forEach { link ->
        val absolute = link.absUrl("href")
        // Links that do not resolve, or resolve to anything but http(s) or mailto:, lose their href
        // but keep their text.
        if (safeImageSchemeRegex.containsMatchIn(absolute) || absolute.startsWith("mailto:", ignoreCase = true)) {
            link.attr("href", absolute)
        } else {
            link.removeAttr("href")
        }
    }
    body.select("img[src]").forEach { image ->
        val absolute = image.absUrl("src")
        if (absolute.isNotBlank() && safeImageSchemeRegex.containsMatchIn(absolute)) {
            image.attr("src", absolute)
        } else {
            // Images whose resolved src is not http(s) are removed outright, not just stripped of
            // the attribute.
            image.remove()
        }
    }
    // Responsive image URLs are not checked against the image scheme allowlist, so they are removed.
    body.select("source[srcset], img[srcset]").forEach { mediaSource ->
        mediaSource.removeAttr("srcset")
    }

    val plainText = body.text().replace(whitespaceRegex, " ").trim()
    // Bodies under 200 characters after whitespace collapsing count as no usable article.
    if (plainText.length < MIN_FULL_TEXT_PLAIN_LENGTH) return null

    // Images are collected after the src rewrite, so every URL here is absolute, http(s) and
    // listed once.
    val imageUrls =
        body.select("img[src]")
            .map { it.attr("src").trim() }
            .filter { url -> safeImageSchemeRegex.containsMatchIn(url) }
            .distinct()

    return ExtractedArticleContent(
        title = resolveTitle(document),
        bodyHtml = body.html(),
        plainText = plainText,
        imageUrls = imageUrls,
    )
}

/**
 * Picks the first candidate in selector order whose text reaches [CANDIDATE_MIN_SHARE] of the longest
 * candidate's text, so a tiny `<article>` stub does not beat a full `<main>`; falls back to the longest.
 */
private fun selectBestCandidate(document: Document): Element? {
    val candidates =
        CANDIDATE_SELECTORS
            .flatMap { selector -> document.select(selector) }
            .filter { element -> element.text().isNotBlank() }
    if (candidates.isEmpty()) return null
    val maxChars = candidates.maxOf { it.text().length }
    // With a longest candidate of 1,000 chars, the threshold is 600, so a 150-char article stub is
    // skipped in favour of a 900-char main.
    val minChars = (maxChars * CANDIDATE_MIN_SHARE).toInt()

    // Selector order decides among candidates above the threshold; body is listed last, so it wins
    // only when nothing more specific qualifies.
    return CANDIDATE_SELECTORS.asSequence()
        .flatMap { selector -> document.select(selector).asSequence() }
        .firstOrNull { element -> element.text().isNotBlank() && element.text().length >= minChars }
        ?: candidates.maxByOrNull { it.text().length }
}

private fun resolveTitle(document: Document): String? {
    // The first h1 in the document is preferred; the page title is used only when no non-blank h1
    // exists.
    val headline = document.selectFirst("h1")?.text()?.trim()
    if (!headline.isNullOrBlank()) return headline
    return document.title()?.trim()?.takeIf { it.isNotBlank() }
}

private val whitespaceRegex = Regex("\\s+")

private val safeImageSchemeRegex = Regex("^https?://", RegexOption.IGNORE_CASE)

private const val STRIP_SELECTOR =
    "script, style, noscript, template, svg, canvas, form, nav, header, footer, aside, button, select, textarea, " +
        "[role=navigation], [role=banner], [role=contentinfo], [role=search], [aria-hidden=true], " +
        ".nav, .navigation, .navbar, .menu, .sidebar, .side-bar, .widget, .skip-link, " +
        ".screen-reader-text, .comments, #comments, .comment, .comment-respond, " +
        ".advertisement, .advert, .ads, .ad, " +
        ".social, .share, .sharing, .sharedaddy, .newsletter, .subscribe, .related, .related-posts, " +
        ".breadcrumb, .pagination, .pager, .cookie, .cookie-banner, .gdpr, .byline, " +
        ".author-box, .tags, .meta, .post-navigation"

/*
 * Turns an article's title and link into a plain-text send intent and shows it in the system
 * chooser, returning false when both are blank or the launch throws.
 */
package de.evladex.rssreader.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import de.evladex.rssreader.R

internal fun buildArticleShareIntent(
    title: String?,
    link: String?,
): Intent? {
    val normalizedTitle = title?.trim().orEmpty()
    val normalizedLink = link?.trim().orEmpty()
    // Null, empty or whitespace-only input on both sides yields null, which shareArticle reports
    // as false.
    if (normalizedTitle.isBlank() && normalizedLink.isBlank()) {
        return null
    }

    val shareText = buildString {
        if (normalizedTitle.isNotBlank()) {
            append(normalizedTitle)
        }
        if (normalizedTitle.isNotBlank() && normalizedLink.isNotBlank()) {
            append("\n\n")
        }
        if (normalizedLink.isNotBlank()) {
            append(normalizedLink)
        }
    }

    return Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        if (normalizedTitle.isNotBlank()) {
            putExtra(Intent.EXTRA_SUBJECT, normalizedTitle)
        }
        putExtra(Intent.EXTRA_TEXT, shareText)
    }
}

internal fun shareArticle(
    context: Context,
    title: String?,
    link: String?,
): Boolean {
    val shareIntent = buildArticleShareIntent(title = title, link = link) ?: return false
    val intentChooser = Intent.createChooser(
        shareIntent,
        context.getString(R.string.article_share_chooser_title),
    )
    // Starting an activity from a non-Activity context requires a new task.
    if (context !is Activity) {
        intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    // Any exception from startActivity becomes false instead of propagating.
    return runCatching { context.startActivity(intentChooser) }
        .map { true }
        .getOrDefault(false)
}

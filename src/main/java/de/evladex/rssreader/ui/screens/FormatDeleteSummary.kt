package de.evladex.rssreader.ui.screens

/**
 * For example "3 gelesene Einträge gelöscht"; the singular label is used for a count of 1.
 */
internal fun formatDeleteSummary(
    count: Int,
    singular: String,
    plural: String,
    verb: String,
): String = "${countLabel(count, singular, plural)} $verb"

/** For example "3 Feeds"; the singular label is used for a count of 1. */
internal fun countLabel(count: Int, singular: String, plural: String): String =
    "$count ${if (count == 1) singular else plural}"

package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary

/**
 * Bildet eine Listenposition ueber den Eintrag auf dessen Schluessel ab.
 */
internal fun feedItemKey(
    items: List<FeedSummary>,
    key: (Int, FeedSummary) -> Any,
): (Int) -> Any {
    // An index outside items throws; the list must match the one the list view iterates.
    return { index -> key(index, items[index]) }
}

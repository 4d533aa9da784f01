package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary

/**
 * Inhaltstyp je Listenposition; der Eintrag wird gelesen, der Typ bleibt unbestimmt.
 */
internal fun feedItemContentType(items: List<FeedSummary>): (Int) -> Any? {
    return { index ->
        items[index]
        // The item read above makes a stale index throw; every position shares the null type.
        null
    }
}

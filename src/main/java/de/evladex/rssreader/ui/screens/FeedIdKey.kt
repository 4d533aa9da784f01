package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary

/**
 * Listen-Schluessel je Feed ist dessen ID.
 */
internal val feedIdKey: (Int, FeedSummary) -> Any = { _, feed -> feed.id }

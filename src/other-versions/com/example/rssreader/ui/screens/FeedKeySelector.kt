package com.example.rssreader.ui.screens

import com.example.rssreader.data.db.FeedSummary

/**
 * Keys rows by feed id, not index, so reordering keeps each row's state.
 */
private val FeedKeySelector = { _: Int, feed: FeedSummary -> feed.id }

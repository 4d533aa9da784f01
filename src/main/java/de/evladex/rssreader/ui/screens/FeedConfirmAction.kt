package de.evladex.rssreader.ui.screens

/** Destructive actions that require confirmation before running. */
internal enum class FeedConfirmAction { DELETE_READ, DELETE_ALL, DELETE_FEED }

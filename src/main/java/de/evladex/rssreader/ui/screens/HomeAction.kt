/*
 * Lists the three delete actions the feed overview can trigger.
 */
package de.evladex.rssreader.ui.screens

/**
 * Loeschaktionen der Feed-Uebersicht.
 */
internal enum class HomeAction {
    DELETE_READ,
    DELETE_ALL,
    DELETE_FEEDS,
}

/*
 * Three swipe outcomes: none, toward newer, toward older.
 */
package de.evladex.rssreader.ui.screens

internal enum class SwipeDirection {
    None,
    ToNewer,
    ToOlder,
}

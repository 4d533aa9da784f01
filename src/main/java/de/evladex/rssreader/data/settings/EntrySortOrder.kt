/*
 * Article order. It is stored by constant name, so renaming a constant makes valueOf throw on
 * values already saved.
 */
package de.evladex.rssreader.data.settings

enum class EntrySortOrder {
    NEWEST,
    OLDEST,
}

package de.evladex.rssreader.data.settings

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK,
}

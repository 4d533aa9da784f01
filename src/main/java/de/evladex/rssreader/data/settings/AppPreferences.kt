/*
 * All user settings as one immutable value. These defaults also fill in every key
 * SettingsRepository has not stored yet.
 */
package de.evladex.rssreader.data.settings

/** The background refresh interval that schedules no periodic refresh ("manual"). */
const val MANUAL_REFRESH_INTERVAL_MINUTES = 0

/**
 * refreshIntervalMinutes defaults to 60 and uses MANUAL_REFRESH_INTERVAL_MINUTES for no periodic
 * refresh.
 */
data class AppPreferences(
    val entrySortOrder: EntrySortOrder = EntrySortOrder.NEWEST,
    val showImages: Boolean = true,
    val articleBodyTextSizeOffset: Int = 0,
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val refreshIntervalMinutes: Int = 60,
    val refreshOnStart: Boolean = false,
    val refreshOnlyOnWifi: Boolean = false,
    val notificationsEnabled: Boolean = false,
)

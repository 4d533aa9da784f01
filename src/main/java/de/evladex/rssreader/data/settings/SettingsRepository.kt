/*
 * Reads and writes AppPreferences in a Preferences DataStore file named "settings". Reads go
 * through one Flow that maps every stored snapshot to a complete AppPreferences, filling missing
 * keys from the data class defaults. Each setter is a suspend edit of a single key; once it
 * completes, the settings flow emits the updated value. Enum settings are saved by constant name
 * and read back with valueOf, so the stored strings and the enum constants must stay in step.
 */
package de.evladex.rssreader.data.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// One DataStore per process: the delegate keeps a single instance for the file.
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class SettingsRepository(context: Context) {
    private val dataStore = context.applicationContext.settingsDataStore

    // Maps each DataStore snapshot to a full value. A stored enum name that matches no constant
    // makes valueOf throw inside map, and that exception reaches the collector.
    val settings: Flow<AppPreferences> = dataStore.data.map { prefs ->
        val defaults = AppPreferences()
        AppPreferences(
            entrySortOrder = prefs[ENTRY_SORT_ORDER]?.let { EntrySortOrder.valueOf(it) } ?: defaults.entrySortOrder,
            showImages = prefs[SHOW_IMAGES] ?: defaults.showImages,
            articleBodyTextSizeOffset = prefs[ARTICLE_BODY_TEXT_SIZE_OFFSET] ?: defaults.articleBodyTextSizeOffset,
            themeMode = prefs[THEME_MODE]?.let { ThemeMode.valueOf(it) } ?: defaults.themeMode,
            refreshIntervalMinutes = prefs[REFRESH_INTERVAL_MINUTES] ?: defaults.refreshIntervalMinutes,
            refreshOnStart = prefs[REFRESH_ON_START] ?: defaults.refreshOnStart,
            refreshOnlyOnWifi = prefs[REFRESH_ONLY_ON_WIFI] ?: defaults.refreshOnlyOnWifi,
            notificationsEnabled = prefs[NOTIFICATIONS_ENABLED] ?: defaults.notificationsEnabled,
        )
    }

    // Each setter is its own edit transaction. Two setters called one after another are two
    // updates, and a collector may see the state between them.
    suspend fun setEntrySortOrder(order: EntrySortOrder) {
        dataStore.edit { it[ENTRY_SORT_ORDER] = order.name }
    }

    suspend fun setShowImages(show: Boolean) {
        dataStore.edit { it[SHOW_IMAGES] = show }
    }

    // The offset is stored exactly as given; no range is applied here.
    suspend fun setArticleBodyTextSizeOffset(offset: Int) {
        dataStore.edit { it[ARTICLE_BODY_TEXT_SIZE_OFFSET] = offset }
    }

    suspend fun setThemeMode(mode: ThemeMode) {
        dataStore.edit { it[THEME_MODE] = mode.name }
    }

    // 0 is accepted and means manual refresh for RefreshScheduler; no minimum is applied here.
    suspend fun setRefreshIntervalMinutes(minutes: Int) {
        dataStore.edit { it[REFRESH_INTERVAL_MINUTES] = minutes }
    }

    suspend fun setRefreshOnStart(enabled: Boolean) {
        dataStore.edit { it[REFRESH_ON_START] = enabled }
    }

    suspend fun setRefreshOnlyOnWifi(enabled: Boolean) {
        dataStore.edit { it[REFRESH_ONLY_ON_WIFI] = enabled }
    }

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStore.edit { it[NOTIFICATIONS_ENABLED] = enabled }
    }

    // These key strings identify values on disk. Changing one leaves the old value unread, and the
    // setting falls back to its default.
    private companion object {
        val ENTRY_SORT_ORDER = stringPreferencesKey("entry_sort_order")
        val SHOW_IMAGES = booleanPreferencesKey("show_images")
        val ARTICLE_BODY_TEXT_SIZE_OFFSET = intPreferencesKey("article_body_text_size_offset")
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val REFRESH_INTERVAL_MINUTES = intPreferencesKey("refresh_interval_minutes")
        val REFRESH_ON_START = booleanPreferencesKey("refresh_on_start")
        val REFRESH_ONLY_ON_WIFI = booleanPreferencesKey("refresh_only_on_wifi")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
    }
}

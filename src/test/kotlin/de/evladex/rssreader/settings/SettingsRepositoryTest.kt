/*
 * Round-trips every AppPreferences field through SettingsRepository. write sets each field with
 * its own setter on one instance, and a second instance reads the settings flow back. The check
 * compares the whole data class, so any field that is set wrongly or read back wrongly makes the
 * assertion fail. The store is shared across the process, so the test writes AppPreferences()
 * again afterwards.
 */
package de.evladex.rssreader.settings

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.data.settings.ThemeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun everySettingWrittenIsReadBackByANewInstance() = runBlocking {
        val changed = AppPreferences(
            entrySortOrder = EntrySortOrder.OLDEST,
            showImages = false,
            articleBodyTextSizeOffset = 3,
            themeMode = ThemeMode.DARK,
            refreshIntervalMinutes = 180,
            refreshOnStart = true,
            refreshOnlyOnWifi = true,
            notificationsEnabled = true,
        )
        write(changed)
        try {
            // A new instance reads the values, so they must come from the store, not from the
            // writing instance. first() takes the current emission.
            assertEquals(changed, SettingsRepository(context).settings.first())
        } finally {
            // The store is one per process: leave the defaults for the other tests.
            write(AppPreferences())
        }
    }

    /**
     * Each field is written by its own setter, so a field added to AppPreferences is only covered
     * once a line for it is added here.
     */
    private suspend fun write(prefs: AppPreferences) {
        val repository = SettingsRepository(context)
        repository.setEntrySortOrder(prefs.entrySortOrder)
        repository.setShowImages(prefs.showImages)
        repository.setArticleBodyTextSizeOffset(prefs.articleBodyTextSizeOffset)
        repository.setThemeMode(prefs.themeMode)
        repository.setRefreshIntervalMinutes(prefs.refreshIntervalMinutes)
        repository.setRefreshOnStart(prefs.refreshOnStart)
        repository.setRefreshOnlyOnWifi(prefs.refreshOnlyOnWifi)
        repository.setNotificationsEnabled(prefs.notificationsEnabled)
    }
}

/*
 * Shows the settings as one scrolling column with appearance, updates and notifications sections.
 * Each option reads its current value from appPreferences. Each option also gets a click callback
 * built from the screen's coroutine scope, settingsRepository and that option's value. The screen
 * keeps no selection state of its own, so a choice appears selected only once the caller passes in
 * the updated preferences. Radio and switch rows share two helpers that make the whole row the
 * click target, with the control inside only drawing the state.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.EntrySortOrder
import de.evladex.rssreader.data.settings.MANUAL_REFRESH_INTERVAL_MINUTES
import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.data.settings.ThemeMode

/**
 * Each pair maps a stored theme value to its label resource; list order is the order of the radio
 * rows on screen.
 */
private val themeOptions = listOf(
    ThemeMode.SYSTEM to R.string.settings_theme_system,
    ThemeMode.LIGHT to R.string.settings_theme_light,
    ThemeMode.DARK to R.string.settings_theme_dark,
)

private val sortOptions = listOf(
    EntrySortOrder.NEWEST to R.string.settings_sort_newest,
    EntrySortOrder.OLDEST to R.string.settings_sort_oldest,
)

/**
 * Offsets for the article body text size, one chip each in this left-to-right order; a stored
 * offset outside this list leaves no chip selected.
 */
private val textSizeOffsets = listOf(-2, 0, 2, 4, 6)

/**
 * Minutes between background refreshes paired with labels, for example 60 is hourly and 1440
 * daily; the manual constant is compared like any other value.
 */
private val refreshIntervalOptions = listOf(
    15 to R.string.settings_interval_15min,
    60 to R.string.settings_interval_hourly,
    180 to R.string.settings_interval_3hours,
    360 to R.string.settings_interval_6hours,
    720 to R.string.settings_interval_12hours,
    1440 to R.string.settings_interval_daily,
    MANUAL_REFRESH_INTERVAL_MINUTES to R.string.settings_interval_manual,
)

/**
 * Settings: each option shows the stored value and writes its change through [settingsRepository];
 * the app icon leaves settings for Home.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsRouteScreen(
    appPreferences: AppPreferences,
    settingsRepository: SettingsRepository,
    onNavigateToHome: () -> Unit
) {
    // Scope tied to this composition and handed to every option callback; it is cancelled when the
    // screen leaves composition, so work launched in it ends with the screen.
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_title)) },
                navigationIcon = { SettingsRouteScreenIconButton(onOpenOverview = onNavigateToHome) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Selection is derived from appPreferences on each recomposition, so a click changes
            // the marked option only after new preferences arrive from the caller.
            SectionHeader(R.string.settings_section_appearance)
            OptionTitle(R.string.settings_color_scheme_title)
            themeOptions.forEach { (mode, label) ->
                RadioOption(
                    label = label,
                    selected = appPreferences.themeMode == mode,
                    onClick = SetThemeModeAction(scope, settingsRepository, mode)
                )
            }
            OptionTitle(R.string.settings_entry_sort_title)
            sortOptions.forEach { (order, label) ->
                RadioOption(
                    label = label,
                    selected = appPreferences.entrySortOrder == order,
                    onClick = SetSortOrderAction(scope, settingsRepository, order)
                )
            }
            OptionTitle(R.string.settings_article_text_size_title)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The label adds a plus only for positive offsets: -2 shows "-2", 0 shows "0" and
                // 4 shows "+4".
                textSizeOffsets.forEach { offset ->
                    FilterChip(
                        selected = appPreferences.articleBodyTextSizeOffset == offset,
                        onClick = SetTextSizeOffsetAction(scope, settingsRepository, offset),
                        label = { Text(if (offset > 0) "+$offset" else "$offset") }
                    )
                }
            }
            SwitchOption(
                title = R.string.settings_show_images_title,
                subtitle = R.string.settings_show_images_subtitle,
                checked = appPreferences.showImages,
                onCheckedChange = SetShowImagesAction(scope, settingsRepository)
            )

            SectionHeader(R.string.settings_section_updates)
            OptionTitle(R.string.settings_background_interval_title)
            Text(
                stringResource(R.string.settings_background_interval_hint),
                style = MaterialTheme.typography.bodySmall
            )
            // A stored interval that matches none of these values leaves every radio unselected.
            refreshIntervalOptions.forEach { (minutes, label) ->
                RadioOption(
                    label = label,
                    selected = appPreferences.refreshIntervalMinutes == minutes,
                    onClick = RefreshIntervalClick(scope, settingsRepository, minutes)
                )
            }
            SwitchOption(
                title = R.string.settings_refresh_on_start_title,
                subtitle = R.string.settings_refresh_on_start_subtitle,
                checked = appPreferences.refreshOnStart,
                onCheckedChange = RefreshOnStartToggle(scope, settingsRepository)
            )
            SwitchOption(
                title = R.string.settings_refresh_wifi_only_title,
                subtitle = R.string.settings_refresh_wifi_only_subtitle,
                checked = appPreferences.refreshOnlyOnWifi,
                onCheckedChange = RefreshOnlyOnWifiToggle(scope, settingsRepository)
            )

            SectionHeader(R.string.settings_section_notifications)
            SwitchOption(
                title = R.string.settings_notifications_enable_title,
                subtitle = R.string.settings_notifications_enable_subtitle,
                checked = appPreferences.notificationsEnabled,
                onCheckedChange = NotificationsEnabledToggle(scope, settingsRepository)
            )
        }
    }
}

/**
 * text is a string resource id.
 */
@Composable
private fun SectionHeader(text: Int) {
    Text(
        stringResource(text),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(top = 16.dp, bottom = 4.dp)
    )
}

@Composable
private fun OptionTitle(text: Int) {
    Text(
        stringResource(text),
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(top = 8.dp)
    )
}

@Composable
private fun RadioOption(label: Int, selected: Boolean, onClick: () -> Unit) {
    // The row carries the selectable modifier with the radio role, and the RadioButton gets a null
    // onClick so it only draws the state and takes no clicks of its own.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(stringResource(label), modifier = Modifier.padding(start = 8.dp))
    }
}

@Composable
private fun SwitchOption(title: Int, subtitle: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Same pattern for switches: toggleable on the row hands the flipped value to onCheckedChange,
    // while the Switch with a null callback only shows checked.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, onValueChange = onCheckedChange, role = Role.Switch)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the texts the remaining width and pushes the switch to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(title), style = MaterialTheme.typography.bodyLarge)
            Text(stringResource(subtitle), style = MaterialTheme.typography.bodySmall)
        }
        Switch(checked = checked, onCheckedChange = null)
    }
}

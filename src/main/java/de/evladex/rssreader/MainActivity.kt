/*
 * Starts the app: onCreate builds the repositories and refresh scheduler and hands them to the
 * composable root. The root collects settings, and only after they load does it keep the
 * background schedule in step and install a lifecycle observer; until then the theme uses SYSTEM.
 * The observer launches the foreground refresh on each ON_START and stamps each ON_STOP into a
 * state it shares with ForegroundRefreshStart. The in-progress and list-ready flags made at the
 * root go to both the observer and the navigation host.
 */
package de.evladex.rssreader

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.rememberNavController
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.data.settings.ThemeMode
import de.evladex.rssreader.debug.DebugLogger
import de.evladex.rssreader.sync.RefreshScheduler
import de.evladex.rssreader.ui.ForegroundRefreshStart
import de.evladex.rssreader.ui.LifecycleObserverDisposable
import de.evladex.rssreader.ui.SettingsSyncTask
import de.evladex.rssreader.ui.navigation.AppNavHost
import de.evladex.rssreader.ui.theme.RssReaderTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.init(this)
        // These are built from the application context, so none of them holds this activity; a
        // recreated activity builds new ones.
        val repository = FeedRepository(applicationContext)
        val settingsRepository = SettingsRepository(applicationContext)
        val refreshScheduler = RefreshScheduler(applicationContext)
        setContent {
            RssReaderApp(repository, settingsRepository, refreshScheduler)
        }
    }
}

/**
 * App root: collects the settings (null until loaded), keeps the background schedule in sync with
 * them, refreshes on start / on return to the foreground, applies the theme and hosts the NavHost.
 */
@Composable
private fun RssReaderApp(
    repository: FeedRepository,
    settingsRepository: SettingsRepository,
    refreshScheduler: RefreshScheduler,
) {
    // remember keeps one flow across recompositions, so collection is not restarted; null means
    // the settings are not yet read.
    val settings: State<AppPreferences?> =
        remember(settingsRepository) { settingsRepository.settings }.collectAsState(initial = null)
    val foregroundRefreshInProgress = remember { mutableStateOf(false) }
    val feedListReady = remember { mutableStateOf(false) }

    val loadedSettings = settings.value
    if (loadedSettings != null) {
        // Only the interval and the Wi-Fi rule change the scheduled work.
        LaunchedEffect(loadedSettings.refreshIntervalMinutes, loadedSettings.refreshOnlyOnWifi) {
            // The task gets the settings captured when the keys last changed; changes to other
            // fields do not rerun it.
            SettingsSyncTask(refreshScheduler, loadedSettings)()
        }
        ForegroundRefreshObserver(repository, loadedSettings, foregroundRefreshInProgress, feedListReady)
    }

    RssReaderTheme(themeMode = loadedSettings?.themeMode ?: ThemeMode.SYSTEM) {
        // The State itself is passed, not the loaded value, so screens also see null while
        // loading.
        AppNavHost(
            navController = rememberNavController(),
            repository = repository,
            settingsRepository = settingsRepository,
            settings = settings,
            foregroundRefreshInProgress = foregroundRefreshInProgress,
            feedListReady = feedListReady,
        )
    }
}

/**
 * Runs [ForegroundRefreshStart] on each ON_START of the activity and notes when it went to the
 * background. Added once the settings have loaded, so the first ON_START arrives with them.
 */
@Composable
private fun ForegroundRefreshObserver(
    repository: FeedRepository,
    loadedSettings: AppPreferences,
    foregroundRefreshInProgress: MutableState<Boolean>,
    feedListReady: MutableState<Boolean>,
) {
    // Lets the long-lived observer read the newest settings without the effect being rebuilt.
    val latestSettings = rememberUpdatedState(loadedSettings)
    // 0 until the first ON_STOP; elapsedRealtime keeps counting in deep sleep and ignores
    // wall-clock changes.
    val lastBackgroundedAtElapsedMs = remember { mutableLongStateOf(0L) }
    // Refreshes launched here are cancelled when this composable leaves composition.
    val scope = rememberCoroutineScope()
    val appContext = LocalContext.current.applicationContext
    val lifecycleOwner = LocalLifecycleOwner.current
    // A new lifecycle owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val foregroundRefreshStart = ForegroundRefreshStart(
            feedListReady = feedListReady,
            foregroundRefreshInProgress = foregroundRefreshInProgress,
            scope = scope,
            latestSettings = latestSettings,
            lastBackgroundedAtElapsedMs = lastBackgroundedAtElapsedMs,
            appContext = appContext,
            repository = repository,
        )
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Each ON_START launches its own coroutine; nothing here waits for or cancels an
                // earlier run.
                Lifecycle.Event.ON_START -> scope.launch { foregroundRefreshStart() }
                Lifecycle.Event.ON_STOP -> lastBackgroundedAtElapsedMs.longValue = SystemClock.elapsedRealtime()
                else -> Unit
            }
        }
        // addObserver replays events up to the current state, so an activity that has already
        // started gets ON_START at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
}

/*
 * Wraps a database read flow so that each upstream failure is logged and passed to onFailure, and
 * the flow is collected again after a delay. Once the retries run out, the error is swallowed and
 * the flow completes normally. Cancellation is rethrown at both stages.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.debug.DebugLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen

private const val READ_SAFETY_TAG = "DataRead"

/**
 * With the default of 2, a read that keeps failing is collected three times, and onFailure fires
 * three times.
 */
const val DATABASE_READ_RETRIES = 2
const val DATABASE_READ_RETRY_DELAY_MS = 500L

fun <T> Flow<T>.guardDatabaseRead(
    source: String,
    onFailure: (DataReadFailure) -> Unit,
    onData: () -> Unit = {},
    retries: Int = DATABASE_READ_RETRIES,
    retryDelayMs: Long = DATABASE_READ_RETRY_DELAY_MS
): Flow<T> = this
    .onEach { onData() }
    .retryWhen { cause, attempt ->
        if (cause is CancellationException) throw cause
        DebugLogger.w(
            READ_SAFETY_TAG,
            "Lesefehler ($source, Versuch ${attempt + 1}): ${cause.javaClass.simpleName}",
            cause
        )
        // Runs on every failure, including the last one, before the retry is decided.
        onFailure(DataReadFailure(source = source, cause = cause))
        // attempt starts at 0, so with 2 retries, attempts 0 and 1 wait and resubscribe, and
        // attempt 2 gives up.
        if (attempt < retries) {
            delay(retryDelayMs)
            true
        } else {
            false
        }
    }
    .catch { cause ->
        if (cause is CancellationException) throw cause
        // Nach aufgebrauchten Wiederholungen endet der Flow hier ohne Ausnahme.
    }

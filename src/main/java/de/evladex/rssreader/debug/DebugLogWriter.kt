/*
 * Appends debug text to a log file on one background daemon thread, so callers do no file I/O
 * themselves. Each write truncates the file first once it grows past maxBytes, and flush lets a
 * caller wait until earlier writes finish.
 */
package de.evladex.rssreader.debug

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class DebugLogWriter(
    private val fileProvider: () -> File?,
    private val maxBytes: Long = 256 * 1024,
    private val flushTimeoutMs: Long = 2000,
) {
    private val lock = Any()
    /**
     * With one worker thread, queued writes run in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "rss-debug-log").apply { isDaemon = true }
    }

    fun append(text: String) {
        // The outer runCatching drops submission failures, and the inner one drops I/O errors so
        // the worker thread survives.
        runCatching {
            executor.execute {
                synchronized(lock) {
                    runCatching {
                        rotateIfNeeded()
                        fileProvider()?.appendText(text)
                    }
                }
            }
        }
    }

    /** textProvider is evaluated on the writer thread, not on the caller's thread */
    fun appendLazy(textProvider: () -> String) {
        runCatching {
            executor.execute {
                synchronized(lock) {
                    runCatching {
                        rotateIfNeeded()
                        fileProvider()?.appendText(textProvider())
                    }
                }
            }
        }
    }

    fun flush() {
        val latch = CountDownLatch(1)
        runCatching {
            // Tasks queued earlier finish before this one counts down, so the wait ends once they
            // are written or after flushTimeoutMs.
            executor.execute { latch.countDown() }
            latch.await(flushTimeoutMs, TimeUnit.MILLISECONDS)
        }
    }

    private fun rotateIfNeeded() {
        val file = fileProvider() ?: return
        // With the default 262144 bytes, a 262145-byte file is emptied before the next append, so
        // the file can exceed the limit by one append's text.
        if (file.exists() && file.length() > maxBytes) {
            file.writeText("")
        } else if (!file.exists()) {
            file.createNewFile()
        }
    }
}

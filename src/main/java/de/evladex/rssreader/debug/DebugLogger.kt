/*
 * Mirrors app log lines into a file. Each call goes to Logcat and, once init has set logFile, is
 * also appended to debug.log through DebugLogWriter. The writer reads the file through a lambda,
 * so it sees logFile as it is at write time.
 */
package de.evladex.rssreader.debug

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * App-wide debug log: each line goes to android.util.Log and, once [init] has given it the app's
 * files folder, to a log file there through [DebugLogWriter].
 */
object DebugLogger {
    /**
     * Volatile, so a logFile set by init on one thread is seen by loggers on other threads.
     */
    @Volatile
    var logFile: File? = null
        private set

    private val writer = DebugLogWriter(fileProvider = { logFile })

    fun init(context: Context) {
        logFile = File(context.applicationContext.filesDir, "debug.log")
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
        write("I", tag, message, null)
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
        write("D", tag, message, null)
    }

    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
        write("W", tag, message, throwable)
    }

    private fun write(level: String, tag: String, message: String, throwable: Throwable?) {
        // Before init, lines reach Logcat only, and no file line is formatted.
        if (logFile == null) return
        // The time is taken here, not inside the lambda, so the stamp is the moment of the call
        // whenever the lambda runs.
        val time = System.currentTimeMillis()
        writer.appendLazy {
            // A new SimpleDateFormat per line, since that class is not thread-safe. A throwable
            // adds only its class name and message, without a stack trace.
            val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(Date(time))
            val error = throwable?.let { " | ${it.javaClass.simpleName}: ${it.message}" }.orEmpty()
            "$stamp $level/$tag: $message$error\n"
        }
    }
}

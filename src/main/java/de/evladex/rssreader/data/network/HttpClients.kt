package de.evladex.rssreader.data.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * Shared OkHttp client so callers share one connection pool.
 *
 * Add per-call tweaks via [OkHttpClient.newBuilder] in the call site if needed.
 */
object HttpClients {
    /**
     * Redirects that switch between HTTP and HTTPS are not followed. callTimeout caps the whole
     * call at 30 s.
     */
    val default: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .followSslRedirects(false)
        .build()
}

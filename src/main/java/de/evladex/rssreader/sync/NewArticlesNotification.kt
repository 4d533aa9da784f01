/*
 * Posts the notification about new articles found by a background refresh. The channel is created
 * on every call, so it exists before the first post. Because the notification id is fixed, each
 * post replaces the previous one rather than stacking.
 */
package de.evladex.rssreader.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import de.evladex.rssreader.R

internal const val NEW_ARTICLES_CHANNEL_ID = "new_articles"
internal const val NEW_ARTICLES_NOTIFICATION_ID = 1

internal fun postNewArticlesNotification(context: Context, newArticles: Int) {
    // Without a NotificationManager, nothing is posted and nothing is thrown.
    val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return
    val channel = NotificationChannel(
        NEW_ARTICLES_CHANNEL_ID,
        context.getString(R.string.notification_channel_name),
        NotificationManager.IMPORTANCE_DEFAULT,
    )
    channel.description = context.getString(R.string.notification_channel_description)
    notificationManager.createNotificationChannel(channel)

    val title: String
    val text: String
    // Exactly 1 uses the singular strings without a count. Any other number, for example 5, uses
    // the plural text formatted with that number.
    if (newArticles == 1) {
        title = context.getString(R.string.notification_new_message_title)
        text = context.getString(R.string.notification_new_message_text)
    } else {
        title = context.getString(R.string.notification_new_messages_title)
        text = context.getString(R.string.notification_new_messages_text, newArticles)
    }
    val notification = NotificationCompat.Builder(context, NEW_ARTICLES_CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_launcher_monochrome)
        .setContentTitle(title)
        .setContentText(text)
        .build()
    notificationManager.notify(NEW_ARTICLES_NOTIFICATION_ID, notification)
}

/*
 * Turns incoming push messages into system notifications: onMessageReceived pulls body, title, url
 * and image from the message data and hands them to buildAndShowNotification, which prepares the
 * shared launch intent, ensures a channel exists, fills a builder and posts it through
 * postNotification, either at once or after an image bitmap arrives. The intent and appName fields
 * must be assigned before the first message arrives, and notificationManager is fetched on the
 * first build.
 */
package com.jalrilia.api.helper

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import java.util.Random
import androidx.core.app.NotificationCompat
import com.jalrilia.R
import unnamed.BitmapLoader

open class MessagingServiceGeneric : FirebaseMessagingService() {

    /**
     * Reused for every notification, so each call rewrites its URL extra rather than starting from
     * a fresh intent.
     */
    lateinit var intent: Intent
    lateinit var appName: String
    var notificationManager: NotificationManager? = null

    fun postNotification(builder: NotificationCompat.Builder) {
        // The id is random in 0 to 9998, and a repeated id still on screen makes the newer
        // notification replace the older one. While the manager is null, nothing is posted.
        notificationManager?.notify(Random().nextInt(9999), builder.build())
    }

    @SuppressLint("DefaultLocale")
    open fun buildAndShowNotification(text: String?, title: String?, url: String?, image: String?) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("extra_from_notification", true)

        if (!url.isNullOrEmpty()) {
            intent.putExtra("extra_notification_url_scheme", url)
        } else {
            // Removing the extra keeps a URL from an earlier message from carrying over into this
            // one, since the intent object is shared.
            intent.removeExtra("extra_notification_url_scheme")
        }
        val requestCode = Random().nextInt(9999)
        val pendingIntent =
            PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // For example, appName "Demo" gives the channel id DEMO_NOTIFICATION_CHANNEL.
        val channelId = "$appName".uppercase(Locale.getDefault()) + "_NOTIFICATION_CHANNEL"
        if (notificationManager == null) {
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // Channels exist only from Android O, and creating one whose id already exists leaves that
        // channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager?.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    "$appName Notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        val builder = NotificationCompat.Builder(this, channelId)
        builder.setSmallIcon(R.drawable.launcher_white)

        builder.setContentTitle(title)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        builder.setAutoCancel(true)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        builder.setChannelId(channelId)
        builder.setContentIntent(pendingIntent)

        // With an image, posting waits for the loader's callback, so the notification appears only
        // once onBitmapLoaded runs.
        if (image != null) {
            BitmapLoader.loadBitmap(baseContext, image, object : BitmapLoader.Callback {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    builder.setLargeIcon(bitmap)
                    postNotification(builder)
                }
            })
        } else {
            postNotification(builder)
        }
    }

    /**
     * A key missing from the data map arrives as null.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        buildAndShowNotification(
            remoteMessage.data["body"],
            remoteMessage.data["title"],
            remoteMessage.data["url"],
            remoteMessage.data["image"]
        )
    }
}

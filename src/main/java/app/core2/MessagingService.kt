/*
 * Handles incoming Firebase messages. Each message first sets the click extras and the url on the
 * shared intent. It then tries to parse the message as a Batch push: on success the Batch data is
 * added to that intent, and otherwise showNotification builds and posts a notification itself.
 * Both intent and appName are lateinit, so they must be set before a message arrives or reading
 * them throws. The notification manager is fetched once and reused, and a notification with an
 * image is posted later by NotificationImageTarget through ListenerAdapter.
 */
package app.core2

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import com.batch.android.Batch
import com.batch.android.BatchPushPayload
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import java.util.Random
import androidx.core.app.NotificationCompat

open class MessagingService : FirebaseMessagingService() {
    var notificationManager: NotificationManager? = null
    lateinit var intent: Intent
    lateinit var appName: String

    final override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val dataMap = remoteMessage.data

        val urlScheme = dataMap["url"]
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_from_notification", true)
            // The url extra is set when the url is neither null nor empty, else removed, so the
            // shared intent keeps no url of an earlier message.
            if (!urlScheme.isNullOrEmpty()) {
                putExtra("extra_notification_url_scheme", urlScheme)
            } else {
                removeExtra("extra_notification_url_scheme")
            }
        }

        try {
            // Parsing the payload throws ParsingException when the message is not a Batch push
            val batchIntent = Intent().apply {
                putExtras(remoteMessage.toIntent())
            }

            BatchPushPayload.payloadFromReceiverIntent(batchIntent)
            // Only reached when parsing succeeded; the Batch data goes into the shared intent and
            // no notification is built here.
            Batch.Push.appendBatchData(remoteMessage, intent)
        } catch (e: BatchPushPayload.ParsingException) {
            // Not a Batch push: show the notification ourselves.

            val messageBody = dataMap["body"]
            val messageTitle = dataMap["title"]
            val imageUrl = dataMap["image"]
            val packageName = applicationContext.packageName
            // The url is built from the raw url scheme and the app package name by
            // NotificationItem.buildUrl.
            showNotification(messageBody,messageTitle,NotificationItem.buildUrl(urlScheme,packageName),imageUrl)
        }
    }

    open fun showNotification(messageBody: String?, messageTitle: String?, url: String?, imageUrl: String?) {
        // The request code is drawn from 0 to 9998; a PendingIntent whose code and intent match an
        // existing one resolves to that one, so a different code keeps them apart.
        val id = Random().nextInt(9999)
        var flag: Int
        // From Android 12 (S) a PendingIntent must declare its mutability; older versions use
        // FLAG_UPDATE_CURRENT, which replaces the extras of a matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT
        }

        val pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent, flag)

        // For example, appName "demo" gives the channel id "DEMO_NOTIFICATION_CHANNEL"; the
        // upper-casing uses the default locale.
        val channelId = appName.uppercase(Locale.getDefault())+"_NOTIFICATION_CHANNEL"
        if (notificationManager == null)
        notificationManager = (getSystemService(NOTIFICATION_SERVICE)) as NotificationManager

        // Channels exist only from Android 8 (O); creating a channel again with an existing id is
        // allowed and keeps the settings the user already chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager?.also {
                val adminChannel = NotificationChannelFactory.createChannel(channelId, "$appName Notification")
                it.createNotificationChannel(adminChannel)
            }
        }

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(2131232159)
        notificationBuilder.setContentTitle(messageTitle)

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(messageBody)
        notificationBuilder.setStyle(bigTextStyle)

        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        notificationBuilder.setChannelId(channelId)
        notificationBuilder.setContentIntent(pendingIntent)

        // With an image, posting waits for Glide's asynchronous bitmap load, and
        // NotificationImageTarget posts the notification with the bitmap as its large icon.
        if(imageUrl != null) {
            val context = baseContext
            val listenerAdapter = ListenerAdapter(notificationBuilder,this)
            Glide.with(context).asBitmap().load(imageUrl).into(NotificationImageTarget(listenerAdapter))
        }else {
            // This notification id is drawn separately from the request code, also from 0 to 9998.
            notificationManager?.notify(Random().nextInt(9999) /* ID of notification */, notificationBuilder.build())
        }

    }


}

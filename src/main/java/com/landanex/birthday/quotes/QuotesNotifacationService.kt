/*
 * Turns each incoming Firebase Cloud Messaging message into a notification that opens MainActivity
 * when tapped. The title and text come from the "verseTitle" and "message" keys of the message's
 * data map. For each message it fetches the notification manager, creates the channel on Android
 * 8.0 and later, builds the notification and posts it. The id is fixed, so each new message
 * replaces the one already shown.
 */
package com.landanex.birthday.quotes

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.landanex.birthday.quotes.ActivtyUI.MainActivity

class QuotesNotifacationService : FirebaseMessagingService() {
    /**
     * Assigned at the start of each onMessageReceived, before setupChannels reads it.
     */
    private var notificationManager : NotificationManager? =null
    /**
     * Only defers to the superclass; the token is not stored or sent anywhere.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this pending intent be used only once.
        val pendingIntent : PendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT)
        val alarmSound : Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, which matches the RequiresApi on
        // setupChannels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels()
        }
        // The channel id must match the channel created in setupChannels; below API 26 it is
        // ignored.
        val notificationBuilder = NotificationCompat.Builder(this,Quotes_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(remoteMessage!!.data["verseTitle"])
                .setStyle(NotificationCompat
                .BigPictureStyle()
                .setSummaryText(remoteMessage.data["message"]))
                .setContentText(remoteMessage.data["message"])
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
        // The constant id means a later message overwrites the previous notification instead of
        // adding another.
        notificationManager!!.notify(NOTIFACTION_ID,notificationBuilder.build())
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun setupChannels() {
        val adminChannelName = getString(R.string.notifications_channel_name)
        val adminChannelDescription = getString(R.string.notifications_channel_description)

        // On API 26+ the channel's importance decides whether the notification makes a sound,
        // whatever setSound asks for; default importance lets it sound and vibrate.
        val adminChannel = NotificationChannel(Quotes_CHANNEL_ID,adminChannelName,NotificationManager.IMPORTANCE_DEFAULT)
        adminChannel.description = adminChannelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        adminChannel.enableVibration(true)
            if (notificationManager != null) {
                // Creating a channel whose id already exists does not duplicate it; only its name
                // and description can be updated.
                notificationManager?.createNotificationChannel(adminChannel)

        }
    }

    companion object {
        /**
         * The id that all posted notifications share, so only one notification from this service
         * shows at a time.
         */
        private var NOTIFACTION_ID = 3213
        private var Quotes_CHANNEL_ID = "quotes channel id"
    }
}

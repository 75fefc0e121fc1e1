/*
 * Receives push messages, stores each one that has a "message" entry as a StoredNotification in
 * Realm, then posts it as a system notification. onMessageReceived builds the record and writes
 * two keys into the message's data map: "prime" holds the record's primary key and "id" holds the
 * notification id. sendNotification reads both keys back, so it has to run after they are set. The
 * id serves as both the notification id and the PendingIntent request code. The primary key
 * travels in the tap intent to StartupActivity.
 */
package com.obvotec.agylia.agylia

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class MyFirebaseMessagingService : FirebaseMessagingService(){
    /**
     * Reset to the package name on every message, so all notifications from this service share one
     * group.
     */
    var GROUP_NAME = ""
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data;
        // Local time with second precision, stored as text on the record.
        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        GROUP_NAME = baseContext.packageName;


        // A message without the "message" key is ignored: nothing is stored or shown.
        val message = remoteMessage.data.get("message") ?: return
        val notificationToStore = StoredNotification()
        notificationToStore.message = message
        notificationToStore.date = timeStamp;

        //CREATING UNIQUE NOTIFICATION ID TO ENSURE ANY INCOMING NOTIFICATIONS ARE NOT OVERWRITTEN IN NOTIFICATION BAR.
        val maskedTime = System.currentTimeMillis() and 0xfffffff
        // The mask keeps the low 28 bits, so the id is always a non-negative Int from 0 to
        // 268,435,455. Ids repeat about every 74.6 hours (2^28 ms), and two messages in the same
        // millisecond get the same id.
        val id = maskedTime.toInt()

        notificationToStore.id = id
        // A random UUID is the database key. It is independent of the display id, so a repeated id
        // never collides in Realm.
        notificationToStore.setPrimaryKey(UUID.randomUUID().toString())
        data["prime"] = notificationToStore.getPrimaryKey()
        data["id"] = id.toString()
        // content_ref is optional and is copied only when the payload has it.
        if(remoteMessage.data.containsKey("content_ref")){
            notificationToStore.contentRef = remoteMessage.data["content_ref"]!!
        }
        val realm = RealmDB(applicationContext)
        // The record is written inside a transaction before the notification appears, so it
        // already exists when the user taps.
        realm.realm.executeTransaction { realm.realm.insert(notificationToStore) }
        sendNotification(data)
    }

    /**
     * Expects the "id" key added by onMessageReceived; the !! below throws if it is absent.
     */
    private fun sendNotification(messageBody: Map<String, String>) {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
        val intent = Intent(baseContext, StartupActivity::class.java)
        if(messageBody.containsKey("content_ref")){
            intent.putExtra("CONTENT_REF", messageBody.get("content_ref"));
        }
        intent.putExtra("PRIMARY_KEY", messageBody.get("prime"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Each id gives its own PendingIntent. FLAG_CANCEL_CURRENT only replaces an earlier intent
        // with the same request code, so each notification keeps its own extras.
        val pendingIntent = PendingIntent.getActivity(baseContext, messageBody.get("id")!!.toInt(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The builder and the channel must use the same id, or notifications on Android O and
        // later are not shown.
        val channelId = "channel_id"

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(messageBody.get("title"))
                .setContentText(messageBody.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setContentInfo( messageBody.get("title"))
                .setLargeIcon(bitmap)
                .setLights(Color.RED,1000,300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(NotificationCompat.InboxStyle()
                        .addLine( messageBody.get("message")))
                .setGroup(GROUP_NAME)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Only for Android O only

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "User Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "channel description"
            channel.setShowBadge(true)
            channel.canShowBadge()
            channel.enableLights(true)
            channel.lightColor = Color.BLUE
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            notificationManager.createNotificationChannel(channel)
        }
        val id : String = messageBody.get("id")!!
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(id.toInt(), notificationBuilder.build())
    }
}

/*
 * Turns incoming Firebase data messages into one status-bar notification that opens MainActivity,
 * and forwards refreshed registration tokens to MiddlewareApplication. onMessageReceived pulls the
 * "body" and optional "Custom" payload entries and hands them to createNotification.
 * createNotification packs them as intent extras, ensures the "default" channel exists on Android
 * O and later, and posts under a fixed id.
 */
package com.mivenix.corporationservice.seminar.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.mivenix.corporationservice.seminar.MainActivity
import com.mivenix.corporationservice.seminar.R
import com.mivenix.middleware.MiddlewareApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MiveNixFirebaseMessagingService : FirebaseMessagingService() {

    companion object {

        private val TAG = FirebaseMessagingService::class.java.simpleName

        private var reveiveCnt = 1
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        remoteMessage.apply {
            val msg = data["body"]
            val custom: String? = data["Custom"]
            // A message without a "body" entry is dropped with no notification, while a missing
            // "Custom" is simply passed on as null.
            if (msg != null) {
                createNotification(this@MiveNixFirebaseMessagingService, msg, custom)
            }
        }
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        "onNewToken: $token".apply {
            Log.i(TAG, this)
        }
        // The token parameter is nullable, and it is forwarded here as it arrives.
        MiddlewareApplication.setToken(token)
    }

    private fun createNotification(context: Context, msg: String, custom: String?) {
        //初始化NotificationCompat
        val builder = NotificationCompat.Builder(context, "default")
        //設置PendingIntent
        val notifyIntent = Intent(context, MainActivity::class.java)
        // The "Custom" payload value is stored under the extra key "Customer", which is the key
        // MainActivity must read.
        notifyIntent.putExtra("Customer", custom)
        notifyIntent.putExtra("Message", msg)
        val pendingIntent =
                PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setSmallIcon(getIcon())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setTicker(msg)
                .setAutoCancel(true)
        val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating an existing channel id leaves that channel's settings unchanged, so doing
        // this on every message does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) systemService.createNotificationChannel(
                NotificationChannel("default", "Default Channel", NotificationManager.IMPORTANCE_DEFAULT)
        )
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        systemService.notify(0, builder.build())
    }

    private fun getIcon() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        R.drawable.ic_notification
    } else {
        R.mipmap.ic_launcher
    }
}

/*
 * Handles a tap on a OneSignal notification: a launch URL is opened with an ACTION_VIEW intent,
 * otherwise MainActivity starts with redirect_screen set to notification_screen.
 */
package com.sylario.android.utils

import android.content.Intent
import android.net.Uri
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.sylario.android.MainActivity
import com.sylario.android.VpnApp

class NotificationOpenedHandler(private val app: VpnApp) : INotificationClickListener {
    override fun onClick(event: INotificationClickEvent) {
        val data = event.notification
        val redirectUrl = data.launchURL
        
        if (redirectUrl != null) {
            // If no installed app handles the URL, startActivity throws ActivityNotFoundException,
            // which is not caught here.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(intent)
        } else {
            // Also started from the application context, so it needs a new task too.
            val intent = Intent(app, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("redirect_screen", "notification_screen")
            app.startActivity(intent)
        }
        
    }
}

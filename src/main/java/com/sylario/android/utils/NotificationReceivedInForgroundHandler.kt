/*
 * OneSignal lifecycle listener whose onWillDisplay leaves every foreground notification event
 * untouched.
 */
package com.sylario.android.utils

import com.onesignal.notifications.INotificationLifecycleListener
import com.onesignal.notifications.INotificationWillDisplayEvent

class NotificationReceivedInForgroundHandler : INotificationLifecycleListener {
    override fun onWillDisplay(event: INotificationWillDisplayEvent) {
    }
}

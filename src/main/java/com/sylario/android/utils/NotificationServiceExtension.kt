/*
 * OneSignal service extension that leaves each received notification event untouched; its
 * IO-dispatcher scope uses a SupervisorJob, so one failing child coroutine would not cancel the
 * others.
 */
package com.sylario.android.utils

import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class NotificationServiceExtension : INotificationServiceExtension {
    private val notificationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNotificationReceived(event: INotificationReceivedEvent) {
    }
}

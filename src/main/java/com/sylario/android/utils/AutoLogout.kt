/*
 * WorkManager job that only sets should_auto_logout to true in AppPreferences.store and reports
 * success, even when a null store skips the write.
 */
package com.sylario.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class AutoLogout(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams){
    @SuppressLint("NewApi")
    override fun doWork(): Result {
        Log.e("AutoLogout","Initiated")
        AppPreferences.store?.encode("should_auto_logout",true)
        return Result.success()
    }
}

package com.sylario.android.repository

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.sylario.android.VpnApp
import com.sylario.android.api.APIService
import com.sylario.android.api.RetrofitClient
import com.sylario.android.model.ApiResponse
import com.sylario.android.model.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AuthRepository {

    private val apiService: APIService = RetrofitClient.apiService

    // Function to handle user login
    fun loginUser(
        baseUrl: String?,
        email: String,
        password: String,
        onesignalId: String?
    ): Flow<LoginResponse?> = flow {
        // Every failure, including network errors, is emitted as null instead of thrown, so
        // collectors must handle a null response.
        try {
            // Get deviceId from VpnApp
            val deviceId = VpnApp.instance.getDeviceId()

            // Country code of the mobile network
            val appContext = VpnApp.instance
            val telephonyManager =
                appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // This can be empty when no mobile network is registered, and is then sent as is.
            val networkCountryIso = telephonyManager.networkCountryIso

            // Calculate other parameters
            val strategy = "4"
            val cpuAbi = Build.CPU_ABI
            val manufacturer = Build.MANUFACTURER
            // The username is sent inside this prefixed token; signUp, verifyEmail and
            // requestPasswordReset build the same form.
            val authToken = "HR4661-$email"
            val model = Build.MODEL

            // Prepare api values
            val apiKey = "661"

            // Calculate device root status
            var deviceRooted = false
            val tags = Build.TAGS
            // The only root check: a build signed with test keys is reported as rooted and sent as
            // "1", otherwise "0".
            if (tags != null && tags.contains("test-keys")) {
                deviceRooted = true
            }

            // Stays "N/A" if the package lookup fails, and the login still goes ahead.
            var versionName = "N/A"
            try {
                val pInfo: PackageInfo =
                    appContext.packageManager.getPackageInfo(appContext.packageName, 0)
                versionName = pInfo.versionName ?: versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // baseUrl is the login address, while the prefixed token carries the username itself.
            val response = apiService.login(
                url = baseUrl,
                username = authToken,
                pass = password,
                udid = deviceId,
                rID = apiKey,
                rLevel = strategy,
                countryCode = networkCountryIso,
                vpnAppVersion = versionName,
                brand = manufacturer,
                model = model,
                osName = "Android",
                osVersion = Build.VERSION.RELEASE,
                osPlatform = cpuAbi,
                isRooted = if (deviceRooted) "1" else "0",
                bundle2 = "1",
                deviceType = "1",
                appId = "130",
                playerId = onesignalId,
                isInApp = "1"
            )

            // Emit the response from API
            emit(response)
        } catch (e: Exception) {
            emit(null) // Emit null in case of an error
        }
    }.flowOn(Dispatchers.IO)  // Network operations should happen on IO thread

    // Sign-Up function
    fun signUp(
        url: String?,
        username: String,
        password: String
    ): Flow<ApiResponse> = flow {
        // Unlike loginUser, errors here are not caught and reach the collector as exceptions.
        val authorizationToken = "HR4661-$username"
        // Always sent as "1".
        val gDPR = "1"
        val response = apiService.verifyCredentials(url, authorizationToken, password, gDPR)
        emit(response)
    }.flowOn(Dispatchers.IO)

    // Email verification function
    fun verifyEmail(
        url: String?,
        username: String
    ): Flow<ApiResponse> = flow {
        val authorizationToken = "HR4661-$username"
        // No verification type: Retrofit leaves the null field out of the form.
        val response = apiService.requestVerification(url, authorizationToken, null)
        emit(response)
    }.flowOn(Dispatchers.IO)

    // Password reset function
    fun requestPasswordReset(
        url: String?,
        username: String
    ): Flow<ApiResponse> = flow {
        val authorizationToken = "HR4661-$username"
        val passwordResetOnLogin = 1
        val response = apiService.requestVerification(url, authorizationToken, passwordResetOnLogin)
        emit(response)
    }.flowOn(Dispatchers.IO)
}

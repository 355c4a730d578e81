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
        authorization: String?,
        username: String,
        password: String,
        voucherCode: String?
    ): Flow<LoginResponse?> = flow {
        // Every failure, including network errors, is emitted as null instead of thrown, so
        // collectors must handle a null response.
        try {
            // Get deviceId from VpnApp
            val deviceId = VpnApp.instance.getDeviceId()

            // Country code of the mobile network, sent as the timezone value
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
            // forgotPassword build the same form.
            val authToken = "HR4661-$username"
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
                versionName = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // authorization goes out as xUsername, while the prefixed token carries the username
            // itself.
            val response = apiService.login(
                xUsername = authorization,
                authorizationToken = authToken,
                xPassword = password,
                deviceId = deviceId,
                apiKey = apiKey,
                strategy = strategy,
                timezone = networkCountryIso,
                guiVersion = versionName,
                manufacturer = manufacturer,
                model = model,
                os = "Android",
                osVersion = Build.VERSION.RELEASE,
                basAbi = cpuAbi,
                deviceRooted = if (deviceRooted) "1" else "0",
                strategy_AO = "1",
                maxUdpPorts = "1",
                maxTcpPorts = "130",
                voucherCode = voucherCode,
                additionalPorts = "1"
            )

            // Emit the response from API
            emit(response)
        } catch (e: Exception) {
            emit(null) // Emit null in case of an error
        }
    }.flowOn(Dispatchers.IO)  // Network operations should happen on IO thread

    // Sign-Up function
    fun signUpUser(
        xUsername: String?,
        username: String,
        password: String
    ): Flow<ApiResponse> = flow {
        // Unlike loginUser, errors here are not caught and reach the collector as exceptions.
        val authorizationToken = "HR4661-$username"
        // Always sent as "1".
        val gDPR = "1"
        val response = apiService.signUp(xUsername, authorizationToken, password, gDPR)
        emit(response)
    }.flowOn(Dispatchers.IO)

    // Email verification function
    fun verifyEmail(
        xUsername: String?,
        username: String
    ): Flow<ApiResponse> = flow {
        val authorizationToken = "HR4661-$username"
        val response = apiService.verifyEmail(xUsername, authorizationToken)
        emit(response)
    }.flowOn(Dispatchers.IO)

    // Password reset function
    fun forgotPassword(
        xUsername: String?,
        username: String
    ): Flow<ApiResponse> = flow {
        val authorizationToken = "HR4661-$username"
        val passwordResetOnLogin = 1
        val response = apiService.forgotPassword(xUsername, authorizationToken, passwordResetOnLogin)
        emit(response)
    }.flowOn(Dispatchers.IO)
}

package com.sylario.android.api

import app.network.ServiceProvider

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object RetrofitClient {
    /**
     * Built once on first access of the object and shared by every caller.
     */
    @JvmField
    val httpClient: OkHttpClient = run {
        val interceptor = HttpLoggingInterceptor()
        // Request and response bodies carry credentials, so only the request line and status are logged
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        OkHttpClient.Builder().apply {
            addInterceptor(interceptor)
            // Each timeout applies separately, so one slow call can take longer than 30 seconds in
            // total.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * Created on first use; ServiceProvider's case 0 builds it at most once.
     */
    val apiService: APIService by lazy {
        ServiceProvider(0).invoke() as APIService
    }
}

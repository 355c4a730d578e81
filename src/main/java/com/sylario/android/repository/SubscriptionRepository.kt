/*
 * Wraps the backend's transaction-recording call used to verify a purchase. The repository holds
 * the API service taken from RetrofitClient and turns each call's outcome into a Result, so
 * callers branch on success or failure instead of catching exceptions.
 */
package com.sylario.android.repository

import com.sylario.android.api.APIService
import com.sylario.android.api.RetrofitClient
import com.sylario.android.model.ApiResponse

class SubscriptionRepository {

    private val apiService: APIService = RetrofitClient.apiService

    // Records a purchase with the backend; network and HTTP errors come back as Result.failure.
    suspend fun verifyPurchase(
        url: String?,
        username: String?,
        price: String?,
        transId: String?,
        contactEmail: String?,
        type: String?
    ): Result<ApiResponse> {
        return try {
            Result.success(apiService.recordTransaction(url, username, price, transId, contactEmail, type))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

/*
 * Fetches public IP details through the shared Retrofit service and wraps the outcome in a Result,
 * so callers can handle success and failure without catching exceptions themselves.
 */
package com.sylario.android.repository

import com.sylario.android.api.APIService
import com.sylario.android.api.RetrofitClient
import com.sylario.android.model.IpInfo
import retrofit2.Response

class IpInfoRepository {

    private val apiService: APIService = RetrofitClient.apiService
    private val baseUrl = "http://ip-api.com/json/"

    // Function to retrieve public IP information
    suspend fun getPublicIpInfo(): Result<IpInfo> {
        return try {
            val response: Response<IpInfo> = apiService.getIpInfo(baseUrl)
            val body = response.body()
            // A 2xx reply alone is not enough: the body must be present, and its status field must
            // read "success".
            if (response.isSuccessful && body != null) {
                if (body.status == "success") {
                    Result.success(body) // IP information is fetched successfully
                } else {
                    Result.failure(Exception("API returned failure status")) // Handle failure
                }
            } else {
                Result.failure(Exception("Failed to fetch IP info: ${response.message()}")) // Handle error response
            }
        } catch (e: Exception) {
            // Any exception thrown by the call, such as a network error, also becomes a failure
            // here.
            Result.failure(e) // Handle network or other exceptions
        }
    }
}

/*
 * Declares Retrofit suspend endpoints whose full address each caller passes through @Url, so none
 * fixes a path. The five POST calls send form-encoded fields and decode the body straight into a
 * model, so a non-2xx reply is thrown rather than returned. Only getIpInfo returns a Response
 * wrapper, which leaves status checks to its caller.
 */
package com.sylario.android.api

import com.sylario.android.model.ApiResponse
import com.sylario.android.model.IpInfo
import com.sylario.android.model.LoginResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface APIService {
    /**
     * Retrofit leaves any null argument out of the form body rather than sending it empty.
     */
    @FormUrlEncoded
    @POST
    suspend fun login(
        @Url url: String?,
        @Field("username") username: String?,
        @Field("pass") pass: String?,
        @Field("udid") udid: String?,
        @Field("rId") rID: String?,
        @Field("rLevel") rLevel: String?,
        @Field("countryCode") countryCode: String?,
        @Field("vpnAppVersion") vpnAppVersion: String?,
        @Field("brand") brand: String?,
        @Field("model") model: String?,
        @Field("osName") osName: String?,
        @Field("osVersion") osVersion: String?,
        @Field("osPlatform") osPlatform: String?,
        @Field("isRooted") isRooted: String?,
        @Field("bundle2") bundle2: String?,
        @Field("device_type") deviceType: String?,
        @Field("app_id") appId: String?,
        @Field("player_id") playerId: String?,
        @Field("inAppPurchase") isInApp: String?
    ): LoginResponse

    /**
     * verification_type goes out as an Int here but as a String in verifyCredentials; both become
     * plain text in the form.
     */
    @FormUrlEncoded
    @POST
    suspend fun requestVerification(
        @Url url: String?,
        @Field("username") username: String?,
        @Field("verification_type") verificationType: Int?
    ): ApiResponse

    @FormUrlEncoded
    @POST
    suspend fun recordTransaction(
        @Url url: String?,
        @Field("username") username: String?,
        @Field("price") price: String?,
        @Field("tran_id") transactionId: String?,
        @Field("contact_email") contactEmail: String?,
        @Field("type") type: String?
    ): ApiResponse

    @FormUrlEncoded
    @POST
    suspend fun checkAccount(
        @Url url: String?,
        @Field("username") username: String?
    ): ApiResponse

    @FormUrlEncoded
    @POST
    suspend fun verifyCredentials(
        @Url url: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("verification_type") verificationType: String?
    ): ApiResponse

    /**
     * Takes a non-null address and sends no body fields.
     */
    @GET
    suspend fun getIpInfo(@Url url: String): Response<IpInfo>
}

/*
 * Holds the login reply that Gson fills from JSON, mapping most fields by property name. The
 * banner payload is stored unparsed as a JsonElement and only turned into BannerData when the
 * banner_data property is read.
 */
package com.sylario.android.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotation binds the JSON key banner_data to rawBannerData, so the computed
 * banner_data property below takes that name without clashing with the stored field.
 */
data class LoginResponse(
    @SerializedName("banner_data")
    val rawBannerData: JsonElement? = null,
    val contact_email: String,
    val dynamic_menu_data: DynamicMenuData,
    val expire_in_days: Int,
    val expired_at: String,
    val free_minutes: String,
    val has_inapp_purchase: Boolean,
    val ip_bundle: List<Server>,
    val is_email: Int,
    val is_online: Int,
    val is_verified: Int,
    val message: String,
    val plan_name: String,
    val rate_plan_detail_id: Int,
    val response_code: Int,
    val server_ip: String,
    val server_ip_du: String,
    val show_banner: Int,
    val show_full_screen: Int,
    val status_code: Int,
    val user_status: Int,
    val user_type: Int,
    val validity_date: String,
    val is_required_email_verified: Boolean? = false,
    val in_app_payment_page_data: InAppPaymentPageData? = null
) {
    // Parsed only when the server sends an object; any other shape or a parse failure yields null.
    val banner_data: BannerData?
        get() {
            // Nothing is cached, so each read builds a new Gson and parses the element again.
            return if (rawBannerData is JsonObject) {
                try {
                    Gson().fromJson<BannerData>(rawBannerData, BannerData::class.java)
                } catch (e: Exception) {
                    // Returning null rather than rethrowing keeps a malformed banner from failing
                    // the whole login response.
                    null
                }
            } else {
                null
            }
        }
}

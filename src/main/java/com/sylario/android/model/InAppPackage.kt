/*
 * Describes one in-app package; sku_ids is a single String, not a list.
 */
package com.sylario.android.model

data class InAppPackage(
    val id: Int,
    val name: String,
    val price: String,
    val sku_ids: String,
    val sub_title: String,
    val highlighted_text: String,
    val feature_title: String,
    val should_show: Boolean
)

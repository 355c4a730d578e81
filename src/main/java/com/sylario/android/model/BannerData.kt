/*
 * Both fields default to null, so a BannerData can be built empty.
 */
package com.sylario.android.model

data class BannerData(
    val display_type: String? = null,
    val slider_images: List<SliderImage>? = null
)

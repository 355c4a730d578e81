/*
 * Holds one slider entry: an image string, an optional click URL and a priority that defaults to
 * zero.
 */
package com.sylario.android.model

data class SliderImage(
    val img: String,
    val onclick_url: String? = null,
    val slider_priority: Int = 0
)

/*
 * Holds a fixed list of three slider banners, each pairing an image URL with the URL opened on
 * tap; the last two entries share the same image and link, and all three open the same page.
 */
package com.sylario.android.utils

import com.sylario.android.model.SliderImage

object Constants {
    val sliderImages = listOf(
        SliderImage(
            img = "https://i.postimg.cc/FK5TFfjT/Christmas-App-Banner.jpg",
            onclick_url = "https://www.google.com"
        ),
        SliderImage(
            img = "https://i.postimg.cc/Vk1VhMMy/Did-You-Know-Netflix-Costs-Differ-by-Country.jpg",
            onclick_url = "https://www.google.com"
        ),
        SliderImage(
            img = "https://i.postimg.cc/Vk1VhMMy/Did-You-Know-Netflix-Costs-Differ-by-Country.jpg",
            onclick_url = "https://www.google.com"
        )
    )
}

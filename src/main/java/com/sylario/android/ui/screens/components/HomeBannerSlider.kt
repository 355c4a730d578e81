package com.sylario.android.ui.screens.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.screens.MainScreenContent
import com.sylario.android.model.SliderImage

/**
 * The home banners, one page each (MainScreenContent's pager form draws a page and opens its
 * link on a tap). Nothing is drawn without banners.
 */
@Composable
@JvmName("homeBannerSlider")
fun HomeBannerSlider(images: List<SliderImage>) {
    // Returning before rememberPagerState means an empty list draws nothing and keeps no pager
    // state.
    if (images.isEmpty()) return
    val context = LocalContext.current
    // pageCount is a lambda read when needed, so a longer or shorter list changes the number of
    // pages.
    val pagerState = rememberPagerState(pageCount = { images.size })
    // Each page hands the pager scope and its index to the composable that MainScreenContent
    // returns.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .clip(RoundedCornerShape(16.dp))
    ) { page ->
        MainScreenContent(images, 3, context)(this, page)
    }
}

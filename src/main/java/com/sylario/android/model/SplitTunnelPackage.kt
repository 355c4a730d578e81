/*
 * Pairs an app's name and package name with an optional icon; the icon field is JVM-transient, so
 * field-based serialization skips it.
 */
package com.sylario.android.model

import android.graphics.drawable.Drawable

data class SplitTunnelPackage(
    val appName: String,
    val packageName: String,
    @Transient
    val icon: Drawable? = null
)

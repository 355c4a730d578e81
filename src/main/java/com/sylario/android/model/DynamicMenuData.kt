/*
 * Menu data whose menus list is typed Any, which leaves item types unchecked.
 */
package com.sylario.android.model

data class DynamicMenuData(
    val display_type: String,
    val end_after: String,
    val menus: List<Any>,
    val start_after: String
)

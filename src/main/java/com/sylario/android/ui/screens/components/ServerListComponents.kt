/*
 * Provides the building blocks of the server list: a search field, a two-tab switch, an
 * empty-state message, collapsible country groups and the server row they are made of. Every piece
 * is stateless. The query, the chosen tab, whether a group is open, the selected server id and the
 * favourite ids all come in as parameters, and each interaction leaves through a callback.
 * countryServerGroup fills every serverItemRow by comparing the server's ip_id with the selected
 * id and the favourite set, and favoriteServerRow reuses the same row.
 */
package com.sylario.android.ui.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylario.android.model.Server
import com.sylario.android.ui.theme.AccentColor
import com.sylario.android.ui.theme.BorderColor
import com.sylario.android.ui.theme.primaryColor
import com.sylario.android.utils.CountryUtils

/**
 * The search field of a list. iconRes is the leading icon's drawable, 0 for the search glass.
 */
@Composable
fun serverSearchBar(placeholder: String, iconRes: Int, query: String, onQueryChange: (String) -> Unit) {
    // The field is fully controlled: each keystroke goes to onQueryChange, and new text appears
    // only once the caller passes it back as query.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        singleLine = true,
        placeholder = { SearchBarContent(placeholder).invoke(currentComposer, 0) },
        leadingIcon = {
            if (iconRes == 0) Icon(Icons.Filled.Search, contentDescription = null, tint = Color(0xFFB9BDC7))
            else Icon(painterResource(iconRes), contentDescription = null, tint = Color(0xFFB9BDC7))
        },
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color(0xFFF0F0F3),
            unfocusedTextColor = Color(0xFFF0F0F3),
            focusedBorderColor = AccentColor,
            unfocusedBorderColor = Color(0xFF383E49),
            cursorColor = AccentColor
        )
    )
}

// The search field's placeholder text (drawn for SearchBarContent).
@Composable
fun searchPlaceholder(text: String) {
    Text(text, color = Color(0xFFB9BDC7), style = MaterialTheme.typography.bodyMedium)
}

/**
 * The two tabs of the server list: all locations (false) and favourites (true).
 */
@Composable
fun serverTabRow(isFavoriteSelected: Boolean, onTabSelected: (Boolean) -> Unit) {
    // Padding comes both before and after the clip and background: the 16 dp keeps the track off
    // the screen edges, and the inner 4 dp leaves a dark rim around the selected tab's pill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(Color(0xFF1B1B1B))
            .padding(4.dp)
    ) {
        // Locations is highlighted when isFavoriteSelected is false and Favorites when it is true,
        // so exactly one tab is highlighted at any time.
        ServerTab("Locations", !isFavoriteSelected, OptionSelectAction(0, onTabSelected) as () -> Unit)
        ServerTab("Favorites", isFavoriteSelected, OptionSelectAction(1, onTabSelected) as () -> Unit)
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.ServerTab(title: String, selected: Boolean, onClick: () -> Unit) {
    // weight(1f) splits the row evenly between the tabs; clipping before background and clickable
    // keeps both the highlight and the press ripple inside the rounded shape.
    Box(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(20.dp))
            .background(if (selected) BorderColor else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            title,
            color = if (selected) Color.Black else Color(0xFFF0F0F3),
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}

@Composable
fun emptyStateMessage(text: String) {
    Box(modifier = Modifier.fillMaxWidth().padding(top = 40.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Color(0xFF737373), fontSize = 16.sp)
    }
}

/**
 * One country: a header with flag, name and server count that opens or closes the group, then
 * the servers when open.
 */
@Composable
fun countryServerGroup(
    countryName: String,
    servers: List<Server>,
    isExpanded: Boolean,
    selectedServerId: Int,
    favoriteIds: Set<Int>,
    onHeaderClick: () -> Unit,
    onServerClick: (Server) -> Unit,
    onToggleFavorite: (Int) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onHeaderClick)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The group's flag comes from its first server's country code; an empty server list
            // passes a null code to CountryUtils.getFlagImage.
            Image(
                painter = painterResource(CountryUtils.getFlagImage(servers.firstOrNull()?.countryCode, true)),
                contentDescription = countryName,
                modifier = Modifier.size(32.dp).clip(CircleShape)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(countryName, color = Color(0xFFF0F0F3), fontSize = 16.sp, modifier = Modifier.weight(1f))
            // The count is the list size, so a collapsed group still shows how many rows opening
            // it would reveal.
            Text("${servers.size}", color = Color(0xFF737373), fontSize = 14.sp)
            Icon(
                if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = Color(0xFF737373)
            )
        }
        // A collapsed group composes no server rows at all.
        if (isExpanded) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.padding(start = 16.dp)) {
                // A row is selected when its ip_id equals selectedServerId and starred when ip_id
                // is in favoriteIds; for example, selectedServerId 7 highlights only the row whose
                // ip_id is 7.
                servers.forEach { server ->
                    serverItemRow(
                        server,
                        server.ip_id == selectedServerId,
                        server.ip_id in favoriteIds,
                        ServerSelectAction(onServerClick, server, 0) as () -> Unit,
                        ServerSelectAction(onToggleFavorite, server, 1) as () -> Unit
                    )
                }
            }
        }
    }
}

@Composable
fun favoriteServerRow(server: Server, isSelected: Boolean, onSelect: () -> Unit, onToggleFavorite: () -> Unit) {
    // The favourite flag is fixed to true here, so the star is always drawn as set, whatever
    // favoriteIds would say.
    serverItemRow(server, isSelected, true, onSelect, onToggleFavorite)
}

/**
 * One server: flag, name and city, a mark when it is the selected one, and the favourite star.
 */
@Composable
fun serverItemRow(server: Server, selected: Boolean, favorite: Boolean, onClick: () -> Unit, onFavoriteClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) Color(0xFF1B1B1B) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(CountryUtils.getFlagImage(server.countryCode, true)),
            contentDescription = null,
            modifier = Modifier.size(28.dp).clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The title falls back from ipName to countryName, and then to three dashes when both
            // are null.
            Text(server.ipName ?: server.countryName ?: "---", color = Color(0xFFF0F0F3), fontSize = 15.sp)
            // The city line is added only when server_city is not null, so rows without a city are
            // a single line tall.
            server.server_city?.let { Text(it, color = Color(0xFF737373), fontSize = 12.sp) }
        }
        if (selected) {
            Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(AccentColor))
        }
        // The star is its own IconButton, so tapping it calls onFavoriteClick without also firing
        // the row's onClick.
        IconButton(onClick = onFavoriteClick) {
            ServerItemIconContent(favorite, 0, 0.toByte()).invoke(currentComposer, 0)
        }
    }
}

// The favourite star of a server row (drawn for ServerItemIconContent, which picks the icon).
@Composable
fun favoriteStarIcon(icon: ImageVector, selected: Boolean) {
    Icon(
        icon,
        contentDescription = "Favorite",
        tint = if (selected) primaryColor else Color(0xFF667085)
    )
}

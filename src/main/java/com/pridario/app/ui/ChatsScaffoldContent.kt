/*
 * Draws the chats top bar, whose title switches between a search field and a static heading
 * according to the caller-owned searchOpen flag. The query itself lives in searchText. The menu
 * icon opens the drawer through a coroutine on the given scope, and the trailing icon toggles
 * search mode on and off.
 */
package com.pridario.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.pridario.app.ui.theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChatsTopBar(
    searchOpen: MutableState<Boolean>,
    searchText: MutableState<String>,
    scope: CoroutineScope,
    drawer: DrawerState,
) {
    // Delegated property, so assigning search writes straight into the caller's searchText state.
    var search by searchText
    // Read-only view; the toggle below writes through searchOpen.value instead.
    val isOpen by searchOpen
    // Closing through the button empties the query, so the closed title reads "Поиск" only when
    // searchText was given non-blank text from somewhere else.
    TopAppBar(
        title = {
            if (isOpen) BasicTextFieldInBar(search, { search = it }, "Поиск")
            else Text(if (search.isBlank()) "Контакты" else "Поиск", style = MaterialTheme.typography.titleLarge)
        },
        navigationIcon = {
            IconButton(onClick = { scope.launch { drawer.open() } }) {
                // drawer.open() suspends while it animates, which is why the click launches it on
                // scope instead of calling it directly.
                Icon(Icons.Filled.Menu, contentDescription = "Меню")
            }
        },
        actions = {
            // Closing the search also clears the query
            IconButton(onClick = { if (isOpen) { searchOpen.value = false; search = "" } else searchOpen.value = true }) {
                Icon(if (isOpen) Icons.Filled.Close else Icons.Filled.Search, contentDescription = if (isOpen) "Закрыть поиск" else "Поиск")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(Color.Transparent, titleContentColor = AppColors.textPrimary, actionIconContentColor = AppColors.textPrimary, navigationIconContentColor = AppColors.textPrimary),
    )
}

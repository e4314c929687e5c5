/*
 * Icons the settings take by name: the row chevron and the lock of the encryption note.
 */
package com.pridario.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock

object ChatIcons {
    val ChevronRight = Icons.AutoMirrored.Filled.KeyboardArrowRight
    val Lock = Icons.Filled.Lock
}

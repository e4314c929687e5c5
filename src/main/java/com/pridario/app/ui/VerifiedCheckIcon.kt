/*
 * Draws a small accent-tinted check mark, or nothing at all, depending on whether the option's
 * seconds equal the current ttl.
 */
package com.pridario.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridario.app.ui.theme.AppColors

// Check mark shown next to the selected timer option.
internal class VerifiedCheckIcon(val sec: Long, val ttl: Long) {
    @Composable
    operator fun invoke() {
        // When sec and ttl differ nothing is emitted, so the row keeps no 16 dp space for the
        // icon.
        if (sec == ttl) {
            Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.Accent)
        }
    }
}

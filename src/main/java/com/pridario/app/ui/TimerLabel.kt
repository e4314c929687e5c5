/*
 * Draws a timer option's text in one of two colors.
 */
package com.pridario.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pridario.app.ui.theme.AppColors

// Label of a timer option; the selected option (sec == ttl) is highlighted.
internal class TimerLabel(val label: String, val sec: Long, val ttl: Long) {
    @Composable
    operator fun invoke() {
        // The match is exact: sec 60 with ttl 60 gives Accent, while 59 gives TextPrimary.
        Text(label, color = if (sec == ttl) AppColors.Accent else AppColors.TextPrimary)
    }
}

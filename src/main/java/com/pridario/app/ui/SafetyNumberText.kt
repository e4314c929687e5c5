/*
 * Displays a peer's safety number as padded, medium-weight monospace text, so every character
 * takes the same width.
 */
package com.pridario.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SafetyNumberText(val trust: ChatViewModel.PeerTrust) {
    @Composable
    operator fun invoke() {
        // The string is shown exactly as given, so any grouping or spacing must already be in
        // safetyNumber.
        Text(
            text = trust.safetyNumber,
            modifier = Modifier.padding(14.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Monospace
        )
    }
}

/*
 * Renders a single-line peer id field in the app colours, with an optional error line beneath it.
 * Every edit is normalized before it reaches onPeer, so the caller only ever receives the trimmed,
 * lower-case form.
 */
package com.pridario.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridario.app.ui.theme.AppColors

@Composable
fun PeerInputField(peer: String, onPeer: (String) -> Unit, error: String?) {
  Column {
    OutlinedTextField(
      value = peer,
      onValueChange = { normalizePeerAndSubmit(onPeer, it) },
      label = PeerFieldLabel,
      placeholder = PeerFieldPlaceholder,
      singleLine = true,
      colors = appFieldColors()
    )
    // A null error draws nothing, so no spacer gap is left under the field.
    when (error) {
      null -> {}
      else -> {
        Spacer(Modifier.height(8.dp))
        Text(text = error, color = AppColors.Danger, fontSize = 12.sp)
      }
    }
  }
}

// Peer ids are trimmed and lower-cased before being passed on.
private fun normalizePeerAndSubmit(onPeer: (String) -> Unit, text: String) {
  // For example, "  Alice " becomes "alice". If the caller stores this back as peer, a trailing
  // space the user types disappears at once.
  onPeer(text.trim().lowercase())
}

/** The app colours of an outlined text field: text, border and label, accented while focused. */
@Composable
fun appFieldColors() = OutlinedTextFieldDefaults.colors(
  focusedTextColor = AppColors.TextPrimary,
  unfocusedTextColor = AppColors.TextPrimary,
  focusedBorderColor = AppColors.Accent,
  unfocusedBorderColor = AppColors.Divider,
  focusedLabelColor = AppColors.Accent,
  unfocusedLabelColor = AppColors.TextSecondary
)

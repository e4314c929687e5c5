/*
 * A dismiss button that clears the view model's error and then calls onDismiss, so one click does
 * both.
 */
package com.pridario.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ErrorDialog(vm: ChatViewModel, onDismiss: () -> Unit) {
  TextButton(onClick = { dismissErrorAction(onDismiss, vm) }, content = ErrorDialogContent)
}

private fun dismissErrorAction(onDismiss: () -> Unit, vm: ChatViewModel) {
  vm.clearError()
  onDismiss()
}

/** The dismiss handler under the name SwitchAction calls. */
object `ChatComponentsKt$ErrorDialog` {
  @JvmStatic fun dismissError(onDismiss: () -> Any?, vm: ChatViewModel): Any = dismissErrorAction({ onDismiss() }, vm)
}

// Shrunk name of compose-ui's TextFieldValue.
package h0

import androidx.compose.ui.text.input.TextFieldValue

class c_2(@JvmField val a: TextFieldValue)

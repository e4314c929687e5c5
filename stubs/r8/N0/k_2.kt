// Shrunk name of compose-ui's FontWeight: d Medium, e SemiBold.
package N0

import androidx.compose.ui.text.font.FontWeight

class k_2 private constructor(@JvmField val a: FontWeight) {
    companion object {
        @JvmField val d = k_2(FontWeight.Medium)
        @JvmField val e = k_2(FontWeight.SemiBold)
    }
}

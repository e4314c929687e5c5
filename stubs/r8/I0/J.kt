// Shrunk name of compose-ui's TextStyle, in R8's specialised form: colour, size, weight, letter
// spacing, (textAlign, always 0) and line height, bits of the 24-parameter mask set for defaults.
package I0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import N1.b_2.unit

class J(color: Long, fontSize: Long, fontWeight: N0.k_2?, letterSpacing: Long, textAlign: Int, lineHeight: Long, defaults: Int) {
    @JvmField val a = TextStyle(
        color = if (defaults and 1 != 0) Color.Unspecified else i0.color(color),
        fontSize = unit(fontSize),
        fontWeight = fontWeight?.a,
        letterSpacing = unit(letterSpacing),
        lineHeight = unit(lineHeight),
    )
}

// Shrunk name of compose-foundation's SizeKt: h = Modifier.size(dp).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmStatic fun h(modifier: Any?, size: Float): Any = (modifier as Modifier).size(size.dp)
}

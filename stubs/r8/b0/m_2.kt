// Shrunk name of androidx.compose.ui.Modifier's companion: a is the empty Modifier.
package b0

import androidx.compose.ui.Modifier

object m_2 {
    @JvmField val a: Modifier = Modifier
}

// R8-merged holder: two material icons (n, q), the AutoMirrored Send icon cache (d) and kotlin's listOf(element) (y).
package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Key
import o0.e_2

object a_2 {
    @JvmField var d: e_2? = null

    @JvmStatic fun n() = e_2(Icons.Filled.Delete)

    @JvmStatic fun q() = e_2(Icons.Filled.Key)

    @JvmStatic fun <T> y(element: T): List<T> = listOf(element)
}

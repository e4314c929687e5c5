// R8-merged holder: kotlin's createFailure (l), four material icons (u, w, x, z) and the Menu (i) and MoreVert (j) icon caches.
package L1

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.VideoLibrary
import o0.e_2

object x_2 {
    @JvmField var i: e_2? = null
    @JvmField var j: e_2? = null

    @JvmStatic fun l(exception: Throwable): Any = K1.i_2(exception)

    @JvmStatic fun u() = e_2(Icons.Filled.Close)

    @JvmStatic fun w() = e_2(Icons.Filled.PersonAdd)

    @JvmStatic fun x() = e_2(Icons.Filled.Image)

    @JvmStatic fun z() = e_2(Icons.Filled.VideoLibrary)
}

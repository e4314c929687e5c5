// R8-merged holder of material icons (q, r, s, v) and the ContentCopy (e) and Stop (m) icon caches.
package r0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Videocam
import o0.e_2

object c_2 {
    @JvmField var e: e_2? = null
    @JvmField var m: e_2? = null

    @JvmStatic fun q() = e_2(Icons.AutoMirrored.Filled.ArrowBack)

    @JvmStatic fun r() = e_2(Icons.Filled.AttachFile)

    @JvmStatic fun s() = e_2(Icons.Filled.Videocam)

    @JvmStatic fun v() = e_2(Icons.Filled.Mic)
}

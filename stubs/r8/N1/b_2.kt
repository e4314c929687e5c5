// R8-merged holder: compose-ui's sp (B, A; packed as TextUnit packs Sp), emoji2's
// DefaultEmojiCompatConfig.create (t) and kotlin.io's closeFinally (n).
package N1

import android.content.Context
import android.content.Intent
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import java.io.Closeable

object b_2 {
    @JvmStatic fun B(value: Int): Long = A(value.toDouble())

    @JvmStatic fun A(value: Double): Long = (1L shl 32) or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    /** Back from B/A's packing; 0 (what the callers pass for a defaulted size) is Unspecified. */
    fun unit(packed: Long): TextUnit = if (packed == 0L) TextUnit.Unspecified else Float.fromBits(packed.toInt()).sp

    /** The config of the device's emoji font provider, or null when none is installed. */
    @JvmStatic fun t(context: Context): t1.o_2? =
        context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .firstOrNull()?.let { t1.o_2(t1.n_2(it.providerInfo.authority)) }

    @JvmStatic fun n(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) closeable.close()
        else try { closeable.close() } catch (e: Throwable) { cause.addSuppressed(e) }
    }
}

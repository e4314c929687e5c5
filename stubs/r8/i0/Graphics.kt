// Shrunk names of compose-ui-graphics: v_2 a boxed Color (a its value; b Black, c White), N_2 the
// Color(argb) functions, q_2 Brush, F_2 LinearGradient (colors from start to end, packed offsets),
// V_2 SolidColor.
package i0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor

class v_2(@JvmField val a: Long) {
    companion object {
        @JvmField val b = Color.Black.value.toLong()
        @JvmField val c = Color.White.value.toLong()
    }
}

object N_2 {
    @JvmStatic fun d(argb: Long) = Color(argb).value.toLong()

    @JvmStatic fun c(argb: Int) = Color(argb).value.toLong()
}

/** A Color from its packed value (what N_2 and v_2 hold). */
fun color(value: Long) = Color(value.toULong())

abstract class q_2 : ShaderBrush()

class F_2(colors: List<*>, start: Long, end: Long) : q_2() {
    private val real = Brush.linearGradient(colors.map { color((it as v_2).a) }, offset(start), offset(end)) as ShaderBrush

    override val intrinsicSize: Size get() = real.intrinsicSize

    override fun createShader(size: Size): Shader = real.createShader(size)

    private fun offset(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))
}

class V_2(color: Long) {
    @JvmField val a = SolidColor(color(color))
}

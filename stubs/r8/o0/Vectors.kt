// Shrunk names of compose-ui's vector API: e_2 ImageVector, d_2 ImageVector.Builder as material
// icons use it (24dp, viewport 24), A_2.a DefaultFillType, and the PathNode kinds h_2 Close,
// j_2 HorizontalTo, k_2 LineTo, l_2 MoveTo, p_2 RelativeHorizontalTo, q_2 RelativeLineTo, t_2 RelativeVerticalTo.
package o0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

class e_2(@JvmField val v: ImageVector)

class d_2(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

    fun b() = e_2(builder.build())

    companion object {
        /** addPath(pathData, fill); the nodes are PathNodes or the o0 node adapters. */
        @JvmStatic fun a(builder: d_2, nodes: List<*>, fill: Any?) {
            builder.builder.addPath(nodes.map { if (it is Node) it.n else it as PathNode }, fill = fill as? Brush ?: (fill as i0.V_2).a)
        }
    }
}

object A_2 {
    /** DefaultFillType, PathFillType.NonZero. */
    @JvmField val a = 0
}

abstract class Node(@JvmField val n: PathNode)

class h_2 private constructor() : Node(PathNode.Close) {
    companion object { @JvmField val b = h_2() }
}

class j_2(x: Float) : Node(PathNode.HorizontalTo(x))

class k_2(x: Float, y: Float) : Node(PathNode.LineTo(x, y))

class l_2(x: Float, y: Float) : Node(PathNode.MoveTo(x, y))

class p_2(dx: Float) : Node(PathNode.RelativeHorizontalTo(dx))

class q_2(dx: Float, dy: Float) : Node(PathNode.RelativeLineTo(dx, dy))

class t_2(dy: Float) : Node(PathNode.RelativeVerticalTo(dy))

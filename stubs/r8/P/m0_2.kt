// R8-merged class; kind 2 is compose-ui's vector PathBuilder: a collects the path nodes.
package P

import androidx.compose.ui.graphics.vector.PathNode

/**
 * Ignores kind; each method returns add's Boolean, where compose's PathBuilder returns itself.
 */
class m0_2(kind: Int) {
    @JvmField val a = ArrayList<PathNode>()

    fun i(x: Float, y: Float) = a.add(PathNode.MoveTo(x, y))

    fun g(x: Float, y: Float) = a.add(PathNode.LineTo(x, y))

    fun f(dx: Float) = a.add(PathNode.RelativeHorizontalTo(dx))

    fun n(dy: Float) = a.add(PathNode.RelativeVerticalTo(dy))

    fun d(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        a.add(PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3))

    fun k(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = a.add(PathNode.RelativeReflectiveCurveTo(dx1, dy1, dx2, dy2))

    fun b() = a.add(PathNode.Close)
}

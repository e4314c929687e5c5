// Shrunk name of compose-runtime's ComposableLambdaImpl: wraps a decompiled Java content lambda
// (X1.e_2, or a three-argument function for a RowScope content) in the real composable lambda,
// which the runtime and the Java bodies both invoke.
package X

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import P.q_2

class a_2(key: Int, tracked: Boolean, block: Any) : X1.e_2, (Any?, Any?, Any?) -> Any? {
    private val real = composableLambdaInstance(
        key, tracked,
        if (block is Function3<*, *, *, *>) { scope: Any?, c: Composer, changed: Int -> (block as (Any?, Any?, Any?) -> Any?).invoke(y.T_2.of(scope), q_2(c), changed) }
        else { c: Composer, changed: Int -> (block as X1.e_2).invoke(q_2(c), changed) },
    )

    override fun invoke(composer: Any?, changed: Any?): Any? = real.invoke(q_2.real(composer), changed as Int)

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        real.invoke(scope, q_2.real(composer), changed as Int)
}

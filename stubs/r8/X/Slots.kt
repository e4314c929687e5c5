// Kotlin's side of the composer bridge: a Java content lambda in a composable slot (slot, rowSlot),
// and a Kotlin content where a Java body takes one (java).
package X

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import P.q_2

fun slot(content: X1.e_2): @Composable () -> Unit = { content.invoke(q_2(currentComposer), 0) }

fun rowSlot(content: (Any?, Any?, Any?) -> Any?): @Composable RowScope.() -> Unit = { content.invoke(y.T_2.of(this), q_2(currentComposer), 0) }

fun java(content: @Composable () -> Unit) = X1.e_2 { composer, changed ->
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(q_2.real(composer), changed as Int)
    K1.n_2.a
}

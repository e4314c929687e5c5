// Composer bridge: q_2 (ComposerImpl) hands the decompiled Java bodies' calls to the real Composer c;
// q0_2 (RecomposeScopeImpl) carries the rerun block they set.
@file:OptIn(InternalComposeApi::class)

package P

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi

class q_2(@JvmField val c: Composer) : m_2 {
    fun B(): Boolean = c.skipping

    fun P() = c.skipToGroupEnd()

    fun W(key: Int): m_2 {
        c.startRestartGroup(key)
        return this
    }

    fun g(value: Boolean): Boolean = c.changed(value)

    fun h(value: Any?): Boolean = c.changed(value)

    /** endRestartGroup; the block the caller then puts in d reruns the body on recomposition. */
    fun t(): q0_2? {
        val scope = c.endRestartGroup() ?: return null
        val rerun = q0_2()
        scope.updateScope { composer, changed -> rerun.d?.invoke(q_2(composer), changed) }
        return rerun
    }

    @Suppress("UNCHECKED_CAST")
    fun k(local: Any?): Any? = c.consume(local as CompositionLocal<Any?>)

    /** Runs a Kotlin composable in this composer's place: how the adapters call the real composables. */
    fun draw(content: @Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(c, 1)
    }

    companion object {
        /** The real composer behind a composer argument, whether wrapped (from Java) or not (from the runtime). */
        @JvmStatic fun real(composer: Any?): Composer = if (composer is q_2) composer.c else composer as Composer
    }
}

class q0_2 {
    @JvmField var d: X1.e_2? = null
}

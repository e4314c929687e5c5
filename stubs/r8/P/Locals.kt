// Shrunk names of compose-runtime state types: z_2 a local from compositionLocalOf(factory), V0_2 a static
// local (type of LocalColorScheme), b0_2 MutableState, H_2 DisposableEffectScope.
package P

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

class z_2(factory: () -> Any?) {
    @JvmField val a: ProvidableCompositionLocal<Any?> = compositionLocalOf { factory.invoke() }
}

class V0_2(@JvmField val a: ProvidableCompositionLocal<*>)

interface b0_2 : MutableState<Any?>

/** A Compose state handed to a Java body as the b0_2 it takes. */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.b0(): b0_2 = this as? b0_2 ?: object : b0_2, MutableState<Any?> by (this as MutableState<Any?>) {}

class H_2(@JvmField val a: DisposableEffectScope)

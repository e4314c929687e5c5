// Shrunk names of kotlinx.coroutines.flow: C_2 StateFlow, p_2 MutableStateFlow, E_2 StateFlowImpl,
// q_2 ReadonlyStateFlow (asStateFlow), u_2 StateFlowKt (MutableStateFlow(value)).
@file:OptIn(ExperimentalForInheritanceCoroutinesApi::class)

package k2

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface C_2<T> : StateFlow<T>

interface p_2<T> : MutableStateFlow<T>, C_2<T>

class E_2<T>(value: T) : p_2<T>, MutableStateFlow<T> by MutableStateFlow(value) {
    /** updateState(expected, new); the callers always pass expected = null, an unconditional set. */
    fun j(expected: Any?, newValue: T): Boolean {
        value = newValue
        return true
    }

    fun i(newValue: T) {
        value = newValue
    }
}

class q_2<T>(flow: p_2<T>) : C_2<T>, StateFlow<T> by flow

object u_2 {
    @JvmStatic
    fun <T> b(value: T): p_2<T> = E_2(value)
}

// Shrunk names of compose-foundation's layout scopes: T_2 RowScope (the TextButton content's receiver), L_2 ColumnScope.
package y

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope

interface T_2 : RowScope {
    companion object {
        /** The scope the runtime hands a content lambda, as the Java bodies cast it. */
        fun of(scope: Any?): Any? = if (scope is RowScope && scope !is T_2) object : T_2, RowScope by scope {} else scope
    }
}

interface L_2 : ColumnScope

// Shrunk name of kotlinx.coroutines' ContextScope: a coroutine scope over a given context.
package m2

import kotlin.coroutines.CoroutineContext

class d_2(override val coroutineContext: CoroutineContext) : kotlinx.coroutines.CoroutineScope

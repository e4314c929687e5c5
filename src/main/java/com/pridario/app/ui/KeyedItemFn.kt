/*
 * Binds a two-argument key function to one fixed list.
 */
package com.pridario.app.ui

// Maps a list index to the key computed for the item at that index.
private class KeyedItemFn(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) {
    /**
     * An index out of range throws before key is called.
     */
    operator fun invoke(i: Int): Any = key(i, items[i])
}

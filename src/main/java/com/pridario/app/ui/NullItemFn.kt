/*
 * Returns null for every index, but reading items[i] first makes an out-of-range index throw.
 */
package com.pridario.app.ui

private class NullItemFn(
    private val items: List<Any?>,
) {
    operator fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}

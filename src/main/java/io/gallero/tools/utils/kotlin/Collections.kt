package io.gallero.tools.utils.kotlin

/**
 * Calls [block] only if collection is not empty and then returns the collection itself, otherwise returns null
 */
inline fun <T> Collection<T>.takeIfNotEmpty(block: (Collection<T>) -> Unit): Collection<T>? =
    takeIf { isNotEmpty() }?.apply(block)

/*
 * Derives log tags from a class's simple name, cut to 23 characters, with fixed fallbacks for null
 * objects and anonymous classes.
 */
package io.gallero.tools.utils.kotlin

import kotlin.reflect.KClass

inline val Any?.LT
    get() = this?.javaClass?.kotlin?.LT
        ?: "null-object-logTag"

inline val KClass<out Any>.LT: String
    get() = SN?.take(23) ?: "anonymous-class-logTag"

@Deprecated("Use LT")
inline val KClass<out Any>.logTag: String
    get() = java.simpleName.take(23)

inline val Any?.SN: String?
    get() = this?.javaClass?.kotlin?.SN

inline val KClass<out Any>.SN: String?
    get() = simpleName

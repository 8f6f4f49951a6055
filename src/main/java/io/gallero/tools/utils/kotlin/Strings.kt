package io.gallero.tools.utils.kotlin

import java.util.Locale

/**
 * Returns a copy of this string having its first letter uppercase
 */
fun String.capitalize(): String =
    if (isNotEmpty()) {
        buildString {
            val char = get(0)
            if (char.isLowerCase()) {
                val capitalizedChar = char.uppercase()
                // Some lowercase letters uppercase to several chars. For example 'ß' becomes "SS",
                // which is kept as "Ss" so only the first char is capital.
                if (capitalizedChar.length > 1) {
                    // 'ŉ' is the exception and keeps its full uppercase form.
                    if (char != 'ŉ') {
                        append(capitalizedChar[0] + capitalizedChar.substring(1).lowercase(Locale.ROOT))
                    } else {
                        append(capitalizedChar)
                    }
                } else {
                    // Titlecase rather than uppercase, so a digraph like 'ǆ' becomes 'ǅ'.
                    append(char.titlecaseChar())
                }
            } else {
                append(char)
            }
            append(substring(1))
        }
    } else {
        this
    }

/**
 * Returns a copy of this string having its first letter lowercase
 */
fun String.decapitalize(): String =
    if (isNotEmpty()) {
        buildString {
            val char = get(0)
            // lowercase() returns a String because some capitals lower to more than one char.
            append(if (char.isUpperCase()) char.lowercase() else char.toString())
            append(substring(1))
        }
    } else {
        this
    }

/**
 * Returns `true` if this char sequence contains the [other] char sequence, otherwise `false`
 * @param other The char sequence to search for in this char sequence.
 */
inline fun CharSequence.iContains(
    other: CharSequence
) =
    contains(other, true)

/**
 * Returns `true` if this char sequence ends with the [suffix] char sequence, otherwise `false`
 * @param suffix The char sequence to compare with the end of this char sequence.
 */
inline fun CharSequence.iEndsWith(
    suffix: CharSequence
) =
    endsWith(suffix, true)

/**
 * Returns `true` if this char sequence is equal to the [other] char sequence, ignoring case differences, otherwise `false`
 */
inline fun String?.iEquals(
    other: String?
) =
    equals(other, true)

package io.gallero.tools.utils.kotlin

/**
 * Returns `true` if this number is an even number, otherwise `false`
 */
inline val Int.isEven: Boolean
    get() = this % 2 == 0


/**
 * reduce this number to an even number
 * @return original if it is an even number, otherwise subtracts by 1 to make it even
 */
inline fun Int.reduceToEven(): Int {
    if (isEven) return this
    // Rounds toward negative infinity: 7 gives 6 and -3 gives -4.
    return minus(1)
}

/*
 * Timing helpers built on System.nanoTime, which is monotonic, so its values only make sense as
 * differences.
 */
package io.gallero.tools.utils.kotlin

inline fun currentSyncTimeMillis() = (System.nanoTime() / 1E6).toLong()

fun measureMillisTime(block: () -> Unit): Long {
    val startTime = currentSyncTimeMillis()
    block()
    return currentSyncTimeMillis() - startTime
}

fun millisToHumanReadable(millis: Long): String = if (millis == 0L) {
    "0s"
} else {
    // Example: 3,723,004 becomes 1h 2m 3s 4ms. A larger unit forces zero smaller ones to show, so
    // 60,000 gives 1m 0s.
    val ms = millis.rem(1000)
    val secs = millis.div(1000).rem(60)
    val mins = millis.div(1000 * 60L).rem(60)
    val hours = millis.div(1000 * 60L * 60L)
    arrayListOf<String>().apply {
        if (hours != 0L) add("${hours}h")
        if (mins != 0L || hours != 0L) add("${mins}m")
        if (secs != 0L || mins != 0L || hours != 0L) add("${secs}s")
        if (ms != 0L) add("${ms}ms")
    }.joinToString(" ")
}

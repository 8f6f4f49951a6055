/*
 * Shared helpers: the string extensions resolve display text through the theme's localization, the
 * number extensions map rotation values to ImageRotation, and throttleFirst limits how often a
 * flow emits.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

internal fun <T : Any> T.fieldsToMap(clazz: KClass<out T>): Map<String, String> {
    val ret = linkedMapOf<String, String>()
    TODO()
}

/**
 * Derived from the monotonic nanosecond clock, so only the difference between two readings is
 * meaningful, not the wall-clock time.
 */
internal fun currentSyncTimeMillis() = System.nanoTime() / 1_000_000

@Composable
@ReadOnlyComposable
internal fun String.textValue(): String {
    // Any '?' marks the string as a localization key with every '?' removed, so "?title" looks up
    // "title"; text without '?' is returned as it is.
    return if(contains("?")) LocalGalleroTheme.current.localization[replace("?","")] else this
}

@Composable
@ReadOnlyComposable
internal fun String.formattedTextValue(vararg args: Any?): String {
    val string =  if(contains("?")) {
        LocalGalleroTheme.current.localization[replace("?","")]
    }else {
        this
    }
    // After the key is resolved, String.format applies the arguments using the default locale.
    return String.format(string, *args)
}

internal fun Int.rotationDegreesToImageRotation() :ImageRotation {
    // Only exact 90, 180 and 270 map to a rotation; 0, 360 and negative values give NONE.
    return when (this) {
        90 -> ImageRotation.CLOCKWISE_90
        180 -> ImageRotation.CLOCKWISE_180
        270 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> ImageRotation.NONE
    }
}

internal fun Double.dqaRotationToImageRotation(): ImageRotation {
    // Exact double comparison: -180.0 and 180.0 both give CLOCKWISE_180, while 90.5 gives NONE.
    return when (this) {
        -180.0 -> ImageRotation.CLOCKWISE_180
        -90.0 -> ImageRotation.COUNTERCLOCKWISE_90
        90.0 -> ImageRotation.CLOCKWISE_90
        180.0 -> ImageRotation.CLOCKWISE_180
        else -> ImageRotation.NONE
    }
}

internal fun Int.rotationTimesToDegrees() :Int {
    // For example, 1 gives 270 and -1 gives 90; 2 or any other unlisted count gives 0.
    return when (this) {
        1 -> 270
        -1 -> 90
        -2 -> 180
        else -> 0
    }
}

@Composable
internal fun ButtonConfiguration.textValue(): String {
    val theme = LocalGalleroTheme.current
    // Remembered with text and localization as keys, so later changes to either are picked up
    // while this call stays in composition.
    val string = remember(text, theme.localization) {
        if(text.contains("?")) {
            theme.localization[this.text.replace("?", "")]
        }else {
            this.text
        }
    }
    return string
}

@Composable
internal fun StyledText.textValue(): String {
        // Unlike the ButtonConfiguration version, the lookup is not remembered and runs again on
        // each call.
        return if(text.contains("?")) {
            LocalGalleroTheme.current.localization[text.replace("?","")]
        }else {
            text
        }
}

internal fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> {
    // an already completed job lets the first value through
    var job: Job = CompletableDeferred<Unit>().apply { complete(Unit) }
    // Cancelling the timer when upstream ends lets coroutineScope finish at once instead of
    // waiting out the last window.
    val upstream = onCompletion { job.cancel() }
    return flow {
        // values arriving within windowDuration after an emitted one are dropped
        coroutineScope {
            // With a 500 ms window and values at 0, 200 and 600 ms, the values at 0 and 600 are
            // emitted.
            upstream.collect {
                if (job.isCompleted) {
                    emit(it)
                    job = launch { delay(windowDuration) }
                }
            }
        }
    }
}

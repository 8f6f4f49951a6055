/*
 * A two-value outcome status; @Keep stops code shrinkers from removing or renaming it.
 */
package io.gallero.sdk_wrapper.enums

import androidx.annotation.Keep

@Keep
enum class SBResultStatus {
    OK,
    CANCELED
}

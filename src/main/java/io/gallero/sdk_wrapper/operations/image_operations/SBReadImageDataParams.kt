/*
 * Holds an image file URI as plain text, which nothing here validates or parses.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBReadImageDataParams(
  val imageFileUri: String = ""
)

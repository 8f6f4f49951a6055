/*
 * Bundles an image reference id, a path and SaveImageOptions, with the id exposed only as a lazily
 * parsed UUID.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions
import java.util.UUID

@Keep
data class SBImageRefSaveImageParams(
  private val uniqueId: String = "",
  val path: String = "",
  val options: SaveImageOptions = SaveImageOptions()
) {
  /**
   * Equality and copy use the text id, not this derived value.
   */
  val uniqueUUID by lazy { UUID.fromString(uniqueId) }
}

/*
 * If the id is malformed, UUID.fromString throws IllegalArgumentException on the first read of
 * uniqueUUID.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefSerializeParams constructor(
  private val uniqueId: String = ""
) {
  val uniqueUUID by lazy { UUID.fromString(uniqueId) }
}

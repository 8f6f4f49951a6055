/*
 * The text id stays private and is turned into a UUID only once, when uniqueUUID is first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefInfoParams constructor(
  private val uniqueId: String = ""
) {
  val uniqueUUID by lazy { UUID.fromString(uniqueId) }
}

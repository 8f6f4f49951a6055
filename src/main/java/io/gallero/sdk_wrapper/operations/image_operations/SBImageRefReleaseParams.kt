/*
 * Callers see only the UUID form of the id, which lazy computes and then caches.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefReleaseParams constructor(
  private val uniqueId: String = "",
) {
  val uniqueUUID by lazy { UUID.fromString(uniqueId) }
}

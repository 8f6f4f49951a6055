/*
 * Holds one image reference id; uniqueUUID parses it on first read and throws if it is malformed.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefHibernateParams constructor(
  private val uniqueId: String = "",
) {
  val uniqueUUID by lazy { UUID.fromString(uniqueId) }
}

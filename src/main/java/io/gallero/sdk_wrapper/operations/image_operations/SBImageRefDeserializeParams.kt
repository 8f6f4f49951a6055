/*
 * Holds the parameters for deserializing an image reference; uniqueUUID parses uniqueId on first
 * access and throws if it is malformed.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefDeserializeParams(
    private val uniqueId: String = "",
) {
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}

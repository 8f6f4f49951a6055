/*
 * Holds the parameters for encoding a referenced image: the reference id, parsed lazily to a UUID
 * when first read, and the encoding options.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.EncodeImageOptions
import java.util.UUID

@Keep
data class SBImageRefEncodeImageParams(
    private val uniqueId: String = "",
    val options: EncodeImageOptions = EncodeImageOptions(),
) {
    val uniqueUUID: UUID by lazy {
        UUID.fromString(uniqueId)
    }
}

/*
 * Holds one image source given as strings and lazily turns it into an ImageRef, trying uniqueId
 * first, then the file URI, then the base64 buffer.
 */
package io.gallero.sdk_wrapper.arguments

import androidx.annotation.Keep

import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri

@Keep
class SBImageInput(
    private val imageFileUri: String = "",
    private val uniqueId: String = "",
    private val buffer: String = ""
) {
    /**
     * The lazy delegate field is transient, so serializers that skip transient fields ignore it,
     * and the resolution runs on first read of imageRef.
     */
    @delegate:Transient
    val imageRef: ImageRef by lazy {
        if (!uniqueId.isBlank()) {
            ImageRef.deserialize(uniqueId)
        } else if (!imageFileUri.isBlank()) {
            imageFileUri.toValidUri().toImageRef()
        } else if (!buffer.isBlank()) {
            ImageRef.fromEncodedBuffer(
                ByteArrayJson.fromBase64(buffer)
            )
        } else {
            // Thrown when all three sources are blank.
            throw SBWrapperError.DecodingError("image from source")
        }
    }
}

/*
 * Holds the parameters for loading an image from an encoded buffer passed as a string, along with
 * its load options.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.BufferImageLoadOptions

@Keep
data class SBImageRefFromEncodedBufferParams(
    val buffer: String = "",
    val options: BufferImageLoadOptions = BufferImageLoadOptions(),
)

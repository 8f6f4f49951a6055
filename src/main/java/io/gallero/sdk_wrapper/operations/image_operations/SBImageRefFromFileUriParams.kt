/*
 * Holds the parameters for loading an image from a file URI string, along with path-based load
 * options.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.PathImageLoadOptions

@Keep
data class SBImageRefFromFileUriParams(
    val uri: String = "",
    val options: PathImageLoadOptions = PathImageLoadOptions(),
)

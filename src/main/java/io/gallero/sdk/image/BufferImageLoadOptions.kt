package io.gallero.sdk.image

/**
 * Options for [ImageRef.fromEncodedBuffer].
 */
data class BufferImageLoadOptions(
    var loadMode: BufferLoadMode = BufferLoadMode.EAGER,
)

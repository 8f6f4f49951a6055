package io.gallero.sdk.image

/**
 * Options for [ImageRef.fromPath]. With AUTO the file is read through the storage crypting
 * provider when one is set.
 */
data class PathImageLoadOptions(
    var encryptionMode: EncryptionMode = EncryptionMode.AUTO,
)

package io.gallero.sdk.image

/**
 * Options for [ImageRef.saveImage]. With AUTO the file is written through the storage crypting
 * provider when one is set.
 */
data class SaveImageOptions(
    var encryptionMode: EncryptionMode = EncryptionMode.AUTO,
)

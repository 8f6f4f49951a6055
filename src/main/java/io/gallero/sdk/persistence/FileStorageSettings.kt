package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * The constructor is private, so instances only come from Builder.build().
 */
class FileStorageSettings private constructor(builder: Builder) {

    val customFileIOProcessor: FileIOProcessor?

    val encryptionEnabled: Boolean

    /**
     * Builder class for [FileStorageSettings].
     *
     * A new instance of this builder should be created for each usage
     * of FileStorageSettings. Reusing an instance of this builder to create
     * multiple instances of FileStorageSettings may result in the
     * cross-contamination of state between those FileStorageSettings.
     *
     */
    class Builder {

        /**
         * Setters are private, so values change only through the use* methods, which return the
         * builder for chaining.
         */
        var customFileIOProcessor: FileIOProcessor? = null
            private set

        /**
         * Encryption is off and no custom processor is set unless the builder is told otherwise.
         */
        var encryptionEnabled: Boolean = false
            private set

        /**
         * Returns a FileStorageSettings with the current builder configuration values.
         *
         * @see [FileStorageSettings]
         *
         * @return a new FileStorageSettings with the values of the builder.
         */
        fun build(): FileStorageSettings = FileStorageSettings(this)

        /**
         * Set a custom [FileIOProcessor] for the file storage
         */
        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor): Builder =
            apply { this.customFileIOProcessor = fileIOProcessor }

        /**
         * Enables or disables file encryption.
         */
        fun useFileEncryption(enableFileEncryption: Boolean): Builder =
            apply { this.encryptionEnabled = enableFileEncryption }
    }

    /**
     * Values are copied at build time; later builder calls do not change an already built
     * instance.
     */
    init {
        customFileIOProcessor = builder.customFileIOProcessor
        encryptionEnabled = builder.encryptionEnabled
    }
}

/*
 * Encryption modes, serialized by constant name; fromJson throws on unknown strings.
 */
package io.gallero.sdk.image

enum class EncryptionMode {
    REQUIRED,
    DISABLED,
    AUTO;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): EncryptionMode = EncryptionMode.valueOf(json)
    }
}

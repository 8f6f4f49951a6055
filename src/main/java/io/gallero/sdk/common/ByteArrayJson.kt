/*
 * Decodes Base64 text into bytes with Android's DEFAULT flags, the reverse of toBase64.
 */
package io.gallero.sdk.common

import android.util.Base64

internal object ByteArrayJson {
    fun fromBase64(base64: String): ByteArray = Base64.decode(base64, Base64.DEFAULT)
}

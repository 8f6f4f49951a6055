/*
 * Encodes bytes as Base64 text with DEFAULT flags, so long output is wrapped across lines.
 */
@file:JvmName("ByteArrayJsonKt")

package io.gallero.sdk.common

import android.util.Base64

internal fun ByteArray.toBase64(): String = String(Base64.encode(this, Base64.DEFAULT))

package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

/**
 * Do not implicitly assume, that a given uri is always a file uri.
 * If we cannot create valid a uri then an [SBWrapperError.InvalidUri] exception is thrown.
 */
fun String?.toValidUri(): Uri = this.toValidUriOrNull() ?: throw SBWrapperError.InvalidUri(this)

/**
 * Do not implicitly assume, that a given uri is always a file uri.
 * If we cannot create valid a uri then null is returned.
 */
fun String?.toValidUriOrNull(): Uri? = when {
    // Null, empty or whitespace-only input yields null.
    isNullOrBlank() -> null
    startsWith("content:") || startsWith("file:") -> Uri.parse(this)
    else -> Uri.parse("file:///${this}")
}

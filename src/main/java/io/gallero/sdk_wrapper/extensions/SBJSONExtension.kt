/*
 * Reading helpers for JSONObject. One deserialises through the shared SBWrapper.gson instance, and
 * the others return a caller-chosen default (null unless given) when a key is absent.
 */
package io.gallero.sdk_wrapper.extensions

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import org.json.JSONObject

fun <T> JSONObject.deserialize(classOfT: Class<T>): T {
    return try {
        SBWrapper.gson.fromJson(this.toString(), classOfT)
    } catch (e: Throwable) {
        // Any parse or mapping failure becomes DecodingError, for example "Failed to decode
        // Config. <cause>."
        throw SBWrapperError.DecodingError(classOfT.simpleName + ". ${e.message}")
    }
}

/**
 * has() is true for a key holding JSON null, so such a value goes to getBoolean rather than to the
 * default.
 */
fun JSONObject.getBooleanOrDefault(key: String, defaultValue: Boolean? = null) =
    if (this.has(key)) getBoolean(key) else defaultValue

fun JSONObject.getIntOrDefault(key: String, defaultValue: Int? = null) =
    if (this.has(key)) getInt(key) else defaultValue

fun JSONObject.getStringOrDefault(key: String, defaultValue: String? = null) =
    if (this.has(key)) getString(key) else defaultValue

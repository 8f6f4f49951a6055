/*
 * Provides a base Gson adapter for enums. Reading takes a string or a JSON null, and a null or
 * blank value gives null without any lookup. Any other string goes to readNonEmptyEnumValue, which
 * subclasses may override. Writing asks the subclass for the string form and writes JSON null when
 * it returns null.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

internal abstract class SBGenericEnumTypeAdapter<T>(private val enumClass: Class<in T>) : TypeAdapter<T?>() {

    /**
     * Default implementation for converting a string value from json
     * to a corresponding java/kotlin enum value
     */
    open fun readNonEmptyEnumValue(enumValue: String): T? {
        return try {
            // valueOf is static, so it is invoked with a null receiver, and the name must match a
            // constant exactly. Any failure, including a missing method, is rethrown as
            // DecodingError prefixed with the enum's simple name.
            val enumConst = enumClass.getMethod("valueOf", String::class.java).invoke(null, enumValue)
            @Suppress("UNCHECKED_CAST")
            enumConst as T
        } catch (e: Throwable) {
            throw SBWrapperError.DecodingError("${enumClass.simpleName}. ${e.message}")
        }
    }

    /**
     * Transforms a java/kotlin enum value
     * to string type for json
     */
    abstract fun modifyEnumValueToWrite(value: T?): String?

    override fun read(reader: JsonReader?): T? {
        val enumValue: String? = if (reader != null) {
            if (reader.peek() !== JsonToken.NULL) {
                reader.nextString()
            } else {
                // A null token must be consumed so the reader moves past it before the next value
                // is read.
                reader.nextNull()
                null
            }
        } else {
            null
        }

        // Blank text such as "" or "  " is treated like null rather than sent to valueOf.
        if (!enumValue.isNullOrBlank()) {
            return readNonEmptyEnumValue(enumValue)
        } else {
            return null
        }
    }

    override fun write(out: JsonWriter?, value: T?) {
        // With a null writer, nothing is written.
        if (out != null) {
            val stringValue = modifyEnumValueToWrite(value)
            if (stringValue != null) out.value(stringValue) else out.nullValue()
        }
    }
}

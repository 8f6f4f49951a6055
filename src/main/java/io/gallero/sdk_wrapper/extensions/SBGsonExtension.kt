/*
 * Serialises any object with Gson into compact JSON text through a JsonWriter, then parses that
 * text into an org.json JSONObject.
 */
package io.gallero.sdk_wrapper.extensions

import com.google.gson.FormattingStyle
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.StringWriter
import org.json.JSONObject

fun Gson.toJSONObject(src: Any): JSONObject {
    // The runtime class is used, so fields declared in subclasses are serialised too.
    val c = src.javaClass
    val writer = StringWriter()
    try {
        val jsonWriter = JsonWriter(writer).apply {
            formattingStyle = FormattingStyle.COMPACT
            isHtmlSafe = false
            // Null fields are left out of the output, not written as JSON null.
            serializeNulls = false
        }
        toJson(src, c, jsonWriter)
    } catch (e: IOException) {
        // The checked IOException is rethrown as Gson's unchecked JsonIOException.
        throw JsonIOException(e)
    }

    // The JSONObject constructor throws if the serialised form is not a JSON object, for example
    // when src is a primitive.
    return JSONObject(writer.toString())
}

package io.gallero.common

import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts a JSON object into a map; nested objects become maps, arrays lists, JSON null null.
 */
@JvmName("jsonObjectToMap")
fun JSONObject.toMap(): Map<String, Any?> = toMap(this)

fun toMap(json: JSONObject): Map<String, Any?> =
    json.keys().asSequence().associateWith { fromJson(json.get(it)) }

private fun fromJson(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONObject -> toMap(value)
    is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
    else -> value
}

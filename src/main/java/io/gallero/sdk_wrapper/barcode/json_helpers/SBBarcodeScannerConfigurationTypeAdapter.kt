/*
 * Gson adapter that moves BarcodeScannerConfiguration through JSON using the SDK's own org.json
 * form.
 */
package io.gallero.sdk_wrapper.barcode.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.stream.MalformedJsonException

import io.gallero.sdk.barcode.BarcodeScannerConfiguration

import java.io.IOException

import org.json.JSONObject

class SBBarcodeScannerConfigurationTypeAdapter : TypeAdapter<BarcodeScannerConfiguration?>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: BarcodeScannerConfiguration?) {
        // A null value is written as JSON null. Otherwise the configuration's toJson text is
        // written as a single string value, not as a nested object.
        if (value == null || out?.value(
                value.toJson().toString()
            ) == null
        ) {
            out?.nullValue()
        }
    }

    @Throws(MalformedJsonException::class)
    override fun read(`in`: JsonReader?): BarcodeScannerConfiguration? {
        if (`in` == null) return null

        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }

        val element = JsonParser.parseReader(`in`)

        // Accepts both forms: a string primitive holding JSON text, which is what write produces,
        // or an inline object. Any other element fails in asJsonObject.
        val jsonString = if (element.isJsonPrimitive) element.asString else element.asJsonObject.toString()
        val configurationJsonObject = JSONObject(jsonString)
        return BarcodeScannerConfiguration(configurationJsonObject)
    }

}

/*
 * Builds single-entry JSON objects for serialization code.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.internal.Intrinsics
import org.json.JSONException
import org.json.JSONObject

abstract class JsonEntryFactory {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonEntry(configuration: ToJsonConfiguration?, parameterName: String, key: String, value: String): JSONObject {
            // Fails like a non-null parameter check, reported under the given parameter name
            Intrinsics.checkNotNullParameter(configuration, parameterName)
            // A null configuration throws NullPointerException before any JSON is built. Otherwise
            // the result holds only key mapped to value, for example {"a":"b"} for key a and value
            // b.
            return JSONObject().apply {
                put(key, value)
            }
        }
    }
}

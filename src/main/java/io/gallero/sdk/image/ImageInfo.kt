/*
 * Parcelable image dimensions plus a byte-size field, read from a map or JSONObject and written
 * back to JSON under the same three keys, so toJson output feeds the JSONObject constructor.
 */
package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ImageInfo(
    var height: Int,
    var width: Int,
    var maxByteSize: Int
) : Parcelable {
    /**
     * Every key is required: getValue throws on a missing key, and toInt truncates fractions, so
     * 12.9 becomes 12.
     */
    constructor(source: Map<String, Any?>) : this(
        height = (source.getValue("height") as Number).toInt(),
        width = (source.getValue("width") as Number).toInt(),
        maxByteSize = (source.getValue("maxByteSize") as Number).toInt()
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("height", height)
            put("width", width)
            put("maxByteSize", maxByteSize)
        }

    fun clone(): ImageInfo =
        ImageInfo(
            height = height,
            width = width,
            maxByteSize = maxByteSize
        )
}

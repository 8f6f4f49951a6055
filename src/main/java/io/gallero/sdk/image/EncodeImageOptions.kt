/*
 * Carries encoding quality and format as a parcelable value that round-trips through JSON: toJson
 * writes the format by enum name, and the JSONObject constructor turns the object into a map and
 * reuses the map constructor's defaults.
 */
package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class EncodeImageOptions(
    var quality: Int = -1,
    var format: EncodingFormat = EncodingFormat.JPEG
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): EncodeImageOptions =
            EncodeImageOptions()
    }

    /**
     * Absent keys default to quality -1 and JPEG; a present but non-number quality or an unknown
     * format name throws.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("quality")) (source["quality"] as Number).toInt() else -1,
        if (source.containsKey("format")) EncodingFormat.fromJson(source["format"] as String) else EncodingFormat.JPEG
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("quality", quality)
            put("format", format.toJson())
        }

    fun clone(): EncodeImageOptions =
        EncodeImageOptions(
            quality = quality,
            format = format
        )
}

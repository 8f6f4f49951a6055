/*
 * Parcelable memory-consumption figures for an image, both defaulting to 0, that round-trip
 * through JSON: toJson writes both keys, and the JSONObject constructor goes through the map
 * constructor, which fills in any absent key.
 */
package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ImageProfile(
    var bitmapMemoryConsumption: Int = 0,
    var hibernationMemoryConsumption: Int = 0
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): ImageProfile =
            ImageProfile()
    }

    /**
     * Each key is optional and falls back to 0; a present value must be a Number, and toInt
     * truncates, so 2.5 gives 2.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("bitmapMemoryConsumption")) (source["bitmapMemoryConsumption"] as Number).toInt() else 0,
        if (source.containsKey("hibernationMemoryConsumption")) (source["hibernationMemoryConsumption"] as Number).toInt() else 0
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("bitmapMemoryConsumption", bitmapMemoryConsumption)
            put("hibernationMemoryConsumption", hibernationMemoryConsumption)
        }

    fun clone(): ImageProfile =
        ImageProfile(
            bitmapMemoryConsumption = bitmapMemoryConsumption,
            hibernationMemoryConsumption = hibernationMemoryConsumption
        )
}

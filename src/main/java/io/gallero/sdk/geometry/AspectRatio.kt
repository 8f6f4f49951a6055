/*
 * Holds a width-to-height ratio parsed from a map or JSONObject, where a missing key falls back to
 * 1.0; toJson writes both keys back, so a ratio read from its own output keeps its values.
 */
package io.gallero.sdk.geometry

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An aspect ratio as width to height.
 */
@Parcelize
data class AspectRatio(
    val width: Double = 1.0,
    val height: Double = 1.0,
) : Parcelable {
    /**
     * Any Number is accepted, e.g. {"width": 16} gives 16.0 by 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        width = if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        height = if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): AspectRatio = AspectRatio(width, height)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().put("width", width).put("height", height)
}

/*
 * Models the two viewfinder frame styles as a sealed pair that round-trips through maps, JSON and
 * parcels. The companion's invoke reads a map's "_type" key and hands the map to the matching
 * subclass's map constructor. Missing keys there fall back to the same defaults as the primary
 * constructor. Going the other way, each subclass's toJson delegates to fill, which writes "_type"
 * plus the three shared fields, so the strings returned by _type must stay equal to the ones
 * invoke matches on.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Style of the viewfinder frame: corners only or a full stroke, with their colour, width and radius.
 */
sealed class FinderStyle : Parcelable {
    abstract val _type: String
    abstract var strokeColor: GalleroColor
    abstract var strokeWidth: Double
    abstract var cornerRadius: Double

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
    abstract fun clone(): FinderStyle

    companion object {
        @JvmStatic
        fun finderCorneredStyle() = FinderCorneredStyle()

        @JvmStatic
        fun finderStrokedStyle() = FinderStrokedStyle()

        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): FinderStyle = when (source["_type"]) {
            "FinderCorneredStyle" -> FinderCorneredStyle(source)
            "FinderStrokedStyle" -> FinderStrokedStyle(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }

    /**
     * Writes the shared keys into the given object and returns that same object, so a subclass can
     * pass a fresh JSONObject and return the result directly.
     */
    protected fun fill(json: JSONObject): JSONObject = json.apply {
        put("_type", _type)
        put("strokeColor", strokeColor.toJson())
        put("strokeWidth", strokeWidth)
        put("cornerRadius", cornerRadius)
    }
}

@Parcelize
data class FinderCorneredStyle(
    override var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    override var strokeWidth: Double = 3.0,
    override var cornerRadius: Double = 10.0,
) : FinderStyle() {
    override val _type: String get() = "FinderCorneredStyle"

    /**
     * A key that is present but holds the wrong type throws ClassCastException. Numbers go through
     * Number, so an Int width of 3 becomes 3.0.
     */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = fill(JSONObject())

    /**
     * Builds a new GalleroColor from the colour's value, so the copy does not hold the same colour
     * object as this style.
     */
    override fun clone() = FinderCorneredStyle(GalleroColor(strokeColor.value), strokeWidth, cornerRadius)
}

@Parcelize
data class FinderStrokedStyle(
    override var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    override var strokeWidth: Double = 3.0,
    override var cornerRadius: Double = 10.0,
) : FinderStyle() {
    override val _type: String get() = "FinderStrokedStyle"

    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = fill(JSONObject())

    override fun clone() = FinderStrokedStyle(GalleroColor(strokeColor.value), strokeWidth, cornerRadius)
}

/*
 * Holds one BadgeStyle for each of the partially scanned, rejected and completed states, and
 * converts them between map or JSON form, JSON output, copies and parcels. All three default to
 * BadgeStyle(), and every conversion handles them in that fixed order by delegating to BadgeStyle.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Badges of the find and pick AR overlay, one style per barcode state.
 */
@Suppress("UNCHECKED_CAST")
data class FindAndPickBadgeConfiguration(
    var partiallyScanned: BadgeStyle = BadgeStyle(),
    var rejected: BadgeStyle = BadgeStyle(),
    var completed: BadgeStyle = BadgeStyle(),
) : Parcelable {

    /**
     * A present key must hold a map, which goes to BadgeStyle's map constructor. A null value
     * throws on the cast, and an absent key gives BadgeStyle().
     */
    constructor(source: Map<String, Any?>) : this(
        partiallyScanned = if (source.containsKey("partiallyScanned")) BadgeStyle(source["partiallyScanned"] as Map<String, Any?>) else BadgeStyle(),
        rejected = if (source.containsKey("rejected")) BadgeStyle(source["rejected"] as Map<String, Any?>) else BadgeStyle(),
        completed = if (source.containsKey("completed")) BadgeStyle(source["completed"] as Map<String, Any?>) else BadgeStyle(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
        this
    }

    /**
     * Each style is copied through its clone rather than passed on as the same reference.
     */
    fun clone() = FindAndPickBadgeConfiguration(partiallyScanned.clone(), rejected.clone(), completed.clone())

    override fun describeContents(): Int = 0

    /**
     * CREATOR reads three BadgeStyle values in this same order. Any mismatch would give a state
     * the style of another state.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        partiallyScanned.writeToParcel(dest, flags)
        rejected.writeToParcel(dest, flags)
        completed.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = FindAndPickBadgeConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<FindAndPickBadgeConfiguration> {
            // The positional arguments fill partiallyScanned, rejected and completed in turn.
            override fun createFromParcel(parcel: Parcel) = FindAndPickBadgeConfiguration(
                BadgeStyle.CREATOR.createFromParcel(parcel),
                BadgeStyle.CREATOR.createFromParcel(parcel),
                BadgeStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<FindAndPickBadgeConfiguration>(size)
        }
    }
}

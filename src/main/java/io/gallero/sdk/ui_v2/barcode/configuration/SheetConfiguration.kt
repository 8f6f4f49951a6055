/*
 * Holds the sheet's display mode, the visible height when it is collapsed, and the badged list
 * button. The defaults are COLLAPSED_SHEET, SMALL and a default BadgedButton. Both enums travel as
 * their constant names in JSON and in the Parcel, and the button serializes itself.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * The sheet of a multiple or find and pick scan: its mode, height and list button.
 */
@Suppress("UNCHECKED_CAST")
data class SheetConfiguration(
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    var listButton: BadgedButton = BadgedButton(),
) : Parcelable {

    /**
     * Enum keys must hold exact constant names, because fromJson throws on an unknown or
     * differently cased name. A missing key keeps the default.
     */
    constructor(source: Map<String, Any?>) : this(
        mode = if (source.containsKey("mode")) SheetMode.fromJson(source["mode"] as String) else SheetMode.COLLAPSED_SHEET,
        collapsedVisibleHeight = if (source.containsKey("collapsedVisibleHeight")) CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String) else CollapsedVisibleHeight.SMALL,
        listButton = if (source.containsKey("listButton")) BadgedButton(source["listButton"] as Map<String, Any?>) else BadgedButton(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Enums are written through their own toJson and the button receives the config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("mode", mode.toJson())
        put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
        put("listButton", listButton.toJson(config))
        this
    }

    /**
     * Enum constants are singletons and can be shared safely between copies, so only the list
     * button is cloned.
     */
    fun clone() = SheetConfiguration(mode, collapsedVisibleHeight, listButton.clone())

    override fun describeContents(): Int = 0

    /**
     * Writes the two names and then the button. CREATOR reads them back in that order with
     * valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        dest.writeString(collapsedVisibleHeight.name)
        listButton.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = SheetConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<SheetConfiguration> {
            // If readString returns null, the read fails at !!.
            override fun createFromParcel(parcel: Parcel) = SheetConfiguration(
                SheetMode.valueOf(parcel.readString()!!),
                CollapsedVisibleHeight.valueOf(parcel.readString()!!),
                BadgedButton.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<SheetConfiguration>(size)
        }
    }
}

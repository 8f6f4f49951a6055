/*
 * Carries the three strings a mapper returns for a barcode and moves them between map or JSON
 * form, JSON output and parcels, using an empty string for each missing key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The data an item mapper gives for a scanned barcode: its title, subtitle and image.
 */
@Suppress("UNCHECKED_CAST")
data class BarcodeMappedData(
    var title: String = "",
    var subtitle: String = "",
    var barcodeImage: String = "",
) : Parcelable {

    /**
     * A present key must hold a String, and a null value or any other type throws on the cast. An
     * absent key gives an empty string.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) source["title"] as String else "",
        subtitle = if (source.containsKey("subtitle")) source["subtitle"] as String else "",
        barcodeImage = if (source.containsKey("barcodeImage")) source["barcodeImage"] as String else "",
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("title", title)
        put("subtitle", subtitle)
        put("barcodeImage", barcodeImage)
        this
    }

    fun clone() = BarcodeMappedData(title, subtitle, barcodeImage)

    override fun describeContents(): Int = 0

    /**
     * Written in the order title, subtitle, barcodeImage, and CREATOR reads them back in that
     * order. Its !! relies on these non-null fields, so writeString never stores a null here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(barcodeImage)
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeMappedData()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeMappedData> {
            override fun createFromParcel(parcel: Parcel) = BarcodeMappedData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeMappedData>(size)
        }
    }
}

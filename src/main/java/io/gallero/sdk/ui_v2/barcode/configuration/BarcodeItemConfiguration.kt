/*
 * Holds the look of an AR barcode's info box: whether its image shows, and title, subtitle and
 * background styles for selected and deselected barcodes. It reads from a string-keyed map or
 * JSON, writes JSON, clones itself and parcels itself, and each of these lists the seven fields in
 * constructor order. Missing map keys take defaults repeated from the primary constructor. Default
 * texts and colors are strings starting with "?", kept as given here.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Appearance of the info box of an AR barcode.
 */
@Suppress("UNCHECKED_CAST")
data class BarcodeItemConfiguration(
    var imageVisible: Boolean = true,
    var titleSelected: StyledText = StyledText(visible = true, text = "?barcodeItemTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitleSelected: StyledText = StyledText(visible = true, text = "?barcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var titleDeselected: StyledText = StyledText(visible = true, text = "?barcodeItemTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitleDeselected: StyledText = StyledText(visible = true, text = "?barcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var backgroundSelected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPrimary", false), fillColor = GalleroColor("?sbColorSurface", false)),
    var backgroundDeselected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false), fillColor = GalleroColor("?sbColorSurface", false)),
) : Parcelable {

    /**
     * Only an absent key falls back; the selected and deselected default texts are identical, and
     * the default backgrounds differ only in stroke color, so a changed default must be changed in
     * the primary constructor too.
     */
    constructor(source: Map<String, Any?>) : this(
        imageVisible = if (source.containsKey("imageVisible")) source["imageVisible"] as Boolean else true,
        titleSelected = if (source.containsKey("titleSelected")) StyledText(source["titleSelected"] as Map<String, Any?>) else StyledText(visible = true, text = "?barcodeItemTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitleSelected = if (source.containsKey("subtitleSelected")) StyledText(source["subtitleSelected"] as Map<String, Any?>) else StyledText(visible = true, text = "?barcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        titleDeselected = if (source.containsKey("titleDeselected")) StyledText(source["titleDeselected"] as Map<String, Any?>) else StyledText(visible = true, text = "?barcodeItemTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitleDeselected = if (source.containsKey("subtitleDeselected")) StyledText(source["subtitleDeselected"] as Map<String, Any?>) else StyledText(visible = true, text = "?barcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        backgroundSelected = if (source.containsKey("backgroundSelected")) PolygonStyle(source["backgroundSelected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPrimary", false), fillColor = GalleroColor("?sbColorSurface", false)),
        backgroundDeselected = if (source.containsKey("backgroundDeselected")) PolygonStyle(source["backgroundDeselected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false), fillColor = GalleroColor("?sbColorSurface", false)),
    )

    /**
     * Converts the JSON with toMap and then follows the map constructor, so absent keys get the
     * same defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all seven fields, defaults included, under the keys the map constructor reads, and
     * passes config on to every nested style.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("imageVisible", imageVisible)
        put("titleSelected", titleSelected.toJson(config))
        put("subtitleSelected", subtitleSelected.toJson(config))
        put("titleDeselected", titleDeselected.toJson(config))
        put("subtitleDeselected", subtitleDeselected.toJson(config))
        put("backgroundSelected", backgroundSelected.toJson(config))
        put("backgroundDeselected", backgroundDeselected.toJson(config))
        this
    }

    /**
     * Arguments are positional, so their order must match the constructor: image flag, selected
     * title and subtitle, deselected title and subtitle, then selected and deselected background.
     */
    fun clone() = BarcodeItemConfiguration(imageVisible, titleSelected.clone(), subtitleSelected.clone(), titleDeselected.clone(), subtitleDeselected.clone(), backgroundSelected.clone(), backgroundDeselected.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads four StyledTexts and then two PolygonStyles by position, so
        // reordering writes here without the same change there mixes up styles of the same type
        // with no error, for example swapping titleSelected and subtitleSelected.
        dest.writeInt(if (imageVisible) 1 else 0)
        titleSelected.writeToParcel(dest, flags)
        subtitleSelected.writeToParcel(dest, flags)
        titleDeselected.writeToParcel(dest, flags)
        subtitleDeselected.writeToParcel(dest, flags)
        backgroundSelected.writeToParcel(dest, flags)
        backgroundDeselected.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeItemConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeItemConfiguration> {
            // The flag comes back true for any nonzero int, matching the 1 or 0 written by
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) = BarcodeItemConfiguration(
                parcel.readInt() != 0,
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeItemConfiguration>(size)
        }
    }
}

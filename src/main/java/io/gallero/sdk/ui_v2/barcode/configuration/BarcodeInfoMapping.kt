/*
 * Holds the colors, the loading text and the error state of the barcode info sheet, plus a
 * barcodeItemMapper set in code. Colors come from map or JSON keys as strings wrapped in
 * GalleroColor, and nested parts come through their own map constructors. The mapper is left out
 * of JSON. The parcel carries the mapper only as a class name and rebuilds it by reflection, so a
 * mapper that needs constructor arguments arrives as null, and any state it held is lost.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Mapping of a scanned barcode to the data shown for it, through barcodeItemMapper.
 */
@Suppress("UNCHECKED_CAST")
data class BarcodeInfoMapping(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var loadingMessage: StyledText = StyledText(visible = true, text = "Loading message for barcode info mapping.", color = GalleroColor("?sbColorPrimary", false)),
    var errorState: BarcodeItemErrorState = BarcodeItemErrorState(),
) : Parcelable {

    /**
     * Color keys are cast to String and wrapped with false as the second GalleroColor argument,
     * like the defaults; a present null or non-string value makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = if (source.containsKey("loadingMessage")) StyledText(source["loadingMessage"] as Map<String, Any?>) else StyledText(visible = true, text = "Loading message for barcode info mapping.", color = GalleroColor("?sbColorPrimary", false)),
        errorState = if (source.containsKey("errorState")) BarcodeItemErrorState(source["errorState"] as Map<String, Any?>) else BarcodeItemErrorState(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Maps a scanned barcode to the data shown for it; not part of the JSON. A parcel carries its
     * class, so a mapper class with a no-argument constructor reaches the scanner screen.
     */
    var barcodeItemMapper: BarcodeItemMapper? = null

    /**
     * Colors use their own toJson, which takes no config, and barcodeItemMapper is not written, so
     * a configuration read back from this JSON has no mapper.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("loadingMessage", loadingMessage.toJson(config))
        put("errorState", errorState.toJson(config))
        this
    }

    /**
     * Makes new GalleroColor objects from each color's value and clones the nested parts, but
     * gives the copy the same barcodeItemMapper object, so both share whatever state it holds.
     */
    fun clone() = BarcodeInfoMapping(GalleroColor(sheetColor.value), GalleroColor(dividerColor.value), GalleroColor(modalOverlayColor.value), loadingMessage.clone(), errorState.clone()).also { it.barcodeItemMapper = barcodeItemMapper }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        sheetColor.writeToParcel(dest, flags)
        dividerColor.writeToParcel(dest, flags)
        modalOverlayColor.writeToParcel(dest, flags)
        loadingMessage.writeToParcel(dest, flags)
        errorState.writeToParcel(dest, flags)
        // Written after every fixed field; a null mapper writes a null string, which
        // createFromParcel reads as no mapper.
        dest.writeString(barcodeItemMapper?.javaClass?.name)
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeInfoMapping()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeInfoMapping> {
            override fun createFromParcel(parcel: Parcel) = BarcodeInfoMapping(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                BarcodeItemErrorState.CREATOR.createFromParcel(parcel),
            ).apply {
                // Any failure, such as an unknown class, no accessible no-argument constructor or
                // a class that is not a BarcodeItemMapper, is caught by runCatching and leaves the
                // mapper null rather than failing the whole parcel read.
                barcodeItemMapper = parcel.readString()?.let { name ->
                    runCatching { Class.forName(name).getDeclaredConstructor().newInstance() as BarcodeItemMapper }.getOrNull()
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<BarcodeInfoMapping>(size)
        }
    }
}

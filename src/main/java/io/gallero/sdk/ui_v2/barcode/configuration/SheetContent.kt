/*
 * Configures the sheet that lists scanned barcodes. Its 17 settings cover the sheet and divider
 * colors, whether a count can be changed by hand and the colors for that control, the title and
 * clear-all button, each item's title, subtitle and image flag, the submit and start-scanning
 * buttons, the placeholder texts and icon, and swipe-to-delete. The map or JSON constructor,
 * toJson, clone, writeToParcel and CREATOR each walk these settings in declaration order, so a new
 * setting must be added to all of them.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * The content of the sheet listing scanned barcodes.
 */
@Suppress("UNCHECKED_CAST")
data class SheetContent(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeEnabled: Boolean = true,
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var title: StyledText = StyledText(visible = true, text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
    var clearAllButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Clear all", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false))),
    var barcodeItemTitle: StyledText = StyledText(visible = true, text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeItemSubtitle: StyledText = StyledText(visible = true, text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var barcodeItemImageVisible: Boolean = true,
    var submitButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Submit", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false))),
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Start scanning", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
    var placeholderTitle: StyledText = StyledText(visible = true, text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
    var placeholderSubtitle: StyledText = StyledText(visible = true, text = "The barcode list is currently empty. Close this sheet and scan your items to add them.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var placeholderIcon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    var swipeToDelete: SwipeToDelete = SwipeToDelete(),
) : Parcelable {

    // Each present key overrides one setting and the rest keep their defaults, so
    // {"manualCountChangeEnabled": false} gives all defaults except that flag. The two flags must
    // be real Booleans, so a JSON string "true" fails its cast.
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        manualCountChangeEnabled = if (source.containsKey("manualCountChangeEnabled")) source["manualCountChangeEnabled"] as Boolean else true,
        manualCountOutlineColor = if (source.containsKey("manualCountOutlineColor")) GalleroColor(source["manualCountOutlineColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        manualCountChangeColor = if (source.containsKey("manualCountChangeColor")) GalleroColor(source["manualCountChangeColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(visible = true, text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
        clearAllButton = if (source.containsKey("clearAllButton")) ButtonConfiguration(source["clearAllButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Clear all", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false))),
        barcodeItemTitle = if (source.containsKey("barcodeItemTitle")) StyledText(source["barcodeItemTitle"] as Map<String, Any?>) else StyledText(visible = true, text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        barcodeItemSubtitle = if (source.containsKey("barcodeItemSubtitle")) StyledText(source["barcodeItemSubtitle"] as Map<String, Any?>) else StyledText(visible = true, text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        barcodeItemImageVisible = if (source.containsKey("barcodeItemImageVisible")) source["barcodeItemImageVisible"] as Boolean else true,
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Submit", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false))),
        startScanningButton = if (source.containsKey("startScanningButton")) ButtonConfiguration(source["startScanningButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Start scanning", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
        placeholderTitle = if (source.containsKey("placeholderTitle")) StyledText(source["placeholderTitle"] as Map<String, Any?>) else StyledText(visible = true, text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
        placeholderSubtitle = if (source.containsKey("placeholderSubtitle")) StyledText(source["placeholderSubtitle"] as Map<String, Any?>) else StyledText(visible = true, text = "The barcode list is currently empty. Close this sheet and scan your items to add them.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        placeholderIconBackground = if (source.containsKey("placeholderIconBackground")) GalleroColor(source["placeholderIconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
        placeholderIcon = if (source.containsKey("placeholderIcon")) IconStyle(source["placeholderIcon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
        swipeToDelete = if (source.containsKey("swipeToDelete")) SwipeToDelete(source["swipeToDelete"] as Map<String, Any?>) else SwipeToDelete(),
    )

    // Goes through toMap and then the map constructor above.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all 17 keys. The five colors take no config, and the ten nested styles receive it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        // Written as a JSON boolean, which matches the as Boolean cast used on input.
        put("manualCountChangeEnabled", manualCountChangeEnabled)
        put("manualCountOutlineColor", manualCountOutlineColor.toJson())
        put("manualCountChangeColor", manualCountChangeColor.toJson())
        // The default title text contains a %d specifier rather than a literal count.
        put("title", title.toJson(config))
        put("clearAllButton", clearAllButton.toJson(config))
        put("barcodeItemTitle", barcodeItemTitle.toJson(config))
        put("barcodeItemSubtitle", barcodeItemSubtitle.toJson(config))
        // Also a raw boolean, like manualCountChangeEnabled.
        put("barcodeItemImageVisible", barcodeItemImageVisible)
        put("submitButton", submitButton.toJson(config))
        put("startScanningButton", startScanningButton.toJson(config))
        put("placeholderTitle", placeholderTitle.toJson(config))
        put("placeholderSubtitle", placeholderSubtitle.toJson(config))
        put("placeholderIconBackground", placeholderIconBackground.toJson())
        put("placeholderIcon", placeholderIcon.toJson(config))
        put("swipeToDelete", swipeToDelete.toJson(config))
        this
    }

    // The five colors are rebuilt, the two flags are copied, and the ten nested styles are cloned.
    // The arguments are positional in declaration order. Several neighbors share a type, such as
    // the two StyledText item texts or the four GalleroColor values at the start, so swapping two
    // of them still compiles without any error.
    fun clone() = SheetContent(GalleroColor(sheetColor.value), GalleroColor(dividerColor.value), manualCountChangeEnabled, GalleroColor(manualCountOutlineColor.value), GalleroColor(manualCountChangeColor.value), title.clone(), clearAllButton.clone(), barcodeItemTitle.clone(), barcodeItemSubtitle.clone(), barcodeItemImageVisible, submitButton.clone(), startScanningButton.clone(), placeholderTitle.clone(), placeholderSubtitle.clone(), GalleroColor(placeholderIconBackground.value), placeholderIcon.clone(), swipeToDelete.clone())

    // Nothing here holds a file descriptor, so no content flag is set.
    override fun describeContents(): Int = 0

    // The two flags sit third and tenth in the sequence. Every entry must mirror CREATOR's reads
    // one for one, or every later field is read from the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        sheetColor.writeToParcel(dest, flags)
        dividerColor.writeToParcel(dest, flags)
        // CREATOR reads this flag back with readInt() != 0, so any non-zero int would read as
        // true.
        dest.writeInt(if (manualCountChangeEnabled) 1 else 0)
        manualCountOutlineColor.writeToParcel(dest, flags)
        manualCountChangeColor.writeToParcel(dest, flags)
        title.writeToParcel(dest, flags)
        clearAllButton.writeToParcel(dest, flags)
        barcodeItemTitle.writeToParcel(dest, flags)
        barcodeItemSubtitle.writeToParcel(dest, flags)
        // This is the second boolean and the tenth entry in the sequence.
        dest.writeInt(if (barcodeItemImageVisible) 1 else 0)
        submitButton.writeToParcel(dest, flags)
        startScanningButton.writeToParcel(dest, flags)
        placeholderTitle.writeToParcel(dest, flags)
        placeholderSubtitle.writeToParcel(dest, flags)
        placeholderIconBackground.writeToParcel(dest, flags)
        placeholderIcon.writeToParcel(dest, flags)
        swipeToDelete.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * Returns a SheetContent with every built-in default.
         */
        @JvmStatic
        fun default() = SheetContent()

        /**
         * The same static-field requirement as in the other Parcelable configurations applies
         * here.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SheetContent> {
            // The reads run in writeToParcel's order: colors, flag, colors, text, button, two
            // texts, flag, two buttons, two texts, color, icon, swipe setting.
            override fun createFromParcel(parcel: Parcel) = SheetContent(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                IconStyle.CREATOR.createFromParcel(parcel),
                SwipeToDelete.CREATOR.createFromParcel(parcel),
            )

            // An array of nulls of the given size.
            override fun newArray(size: Int) = arrayOfNulls<SheetContent>(size)
        }
    }
}

/*
 * Configures scanning a single barcode, optionally confirmed on a sheet. Its settings are the
 * confirmation flag, the barcode image flag, the barcode title and subtitle, three sheet colors,
 * submit and cancel buttons, barcode info mapping and the AR overlay. Like MultipleScanningMode it
 * extends BarcodeUseCase and reports a constant _type. Input arrives through the map, JSON or
 * Parcel paths, and output leaves through toJson or writeToParcel. Every path walks the eleven
 * settings in declaration order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Scanning one barcode, optionally confirmed on a sheet with its mapped info.
 */
@Suppress("UNCHECKED_CAST")
data class SingleScanningMode(
    var confirmationSheetEnabled: Boolean = false,
    var barcodeImageVisible: Boolean = true,
    var barcodeTitle: StyledText = StyledText(visible = true, text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeSubtitle: StyledText = StyledText(visible = true, text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var submitButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Submit", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Close", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(),
) : BarcodeUseCase() {

    /**
     * A constant name that toJson writes and the map constructor does not read.
     */
    override val _type: String get() = "SingleScanningMode"

    /**
     * An empty map gives the confirmation sheet off and the barcode image visible.
     * confirmationSheetEnabled is the one flag here whose default is false. A present flag must be
     * a real Boolean, and a nested map's value must be a Map.
     */
    constructor(source: Map<String, Any?>) : this(
        confirmationSheetEnabled = if (source.containsKey("confirmationSheetEnabled")) source["confirmationSheetEnabled"] as Boolean else false,
        barcodeImageVisible = if (source.containsKey("barcodeImageVisible")) source["barcodeImageVisible"] as Boolean else true,
        barcodeTitle = if (source.containsKey("barcodeTitle")) StyledText(source["barcodeTitle"] as Map<String, Any?>) else StyledText(visible = true, text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        barcodeSubtitle = if (source.containsKey("barcodeSubtitle")) StyledText(source["barcodeSubtitle"] as Map<String, Any?>) else StyledText(visible = true, text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Submit", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Close", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayGeneralConfiguration(),
    )

    /**
     * Converts through toMap and then applies the map rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * _type comes first, then the eleven settings under the keys the map constructor reads. The
     * config is passed to the nested styles, the info mapping and the overlay, but not to the
     * colors.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = with(JSONObject()) {
        put("_type", _type)
        put("confirmationSheetEnabled", confirmationSheetEnabled)
        put("barcodeImageVisible", barcodeImageVisible)
        put("barcodeTitle", barcodeTitle.toJson(config))
        put("barcodeSubtitle", barcodeSubtitle.toJson(config))
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("submitButton", submitButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
        this
    }

    /**
     * The flags are copied, the three colors are rebuilt from their values, and the six nested
     * objects are cloned. The arguments are positional in declaration order, so sheetColor,
     * dividerColor and modalOverlayColor must not be reordered by mistake.
     */
    fun clone() = SingleScanningMode(confirmationSheetEnabled, barcodeImageVisible, barcodeTitle.clone(), barcodeSubtitle.clone(), GalleroColor(sheetColor.value), GalleroColor(dividerColor.value), GalleroColor(modalOverlayColor.value), submitButton.clone(), cancelButton.clone(), barcodeInfoMapping.clone(), arOverlay.clone())

    /**
     * Fulfils BarcodeUseCase's deepCopy through clone(), with SingleScanningMode as the return
     * type.
     */
    override fun deepCopy() = clone()

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The two flags go first as 1 or 0, followed by the nested values. CREATOR reads them in
     * exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (confirmationSheetEnabled) 1 else 0)
        dest.writeInt(if (barcodeImageVisible) 1 else 0)
        barcodeTitle.writeToParcel(dest, flags)
        barcodeSubtitle.writeToParcel(dest, flags)
        sheetColor.writeToParcel(dest, flags)
        dividerColor.writeToParcel(dest, flags)
        modalOverlayColor.writeToParcel(dest, flags)
        submitButton.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
        barcodeInfoMapping.writeToParcel(dest, flags)
        arOverlay.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * Callable from Java as SingleScanningMode.default(); returns the built-in defaults.
         */
        @JvmStatic
        fun default() = SingleScanningMode()

        /**
         * Exposed as a static field so that Android can find it when unparcelling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SingleScanningMode> {
            // The first two reads rebuild the flags with readInt() != 0. The rest follow
            // writeToParcel: two texts, three colors, two buttons, the mapping and the overlay.
            override fun createFromParcel(parcel: Parcel) = SingleScanningMode(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                BarcodeInfoMapping.CREATOR.createFromParcel(parcel),
                ArOverlayGeneralConfiguration.CREATOR.createFromParcel(parcel),
            )

            // The array holds nulls until it is filled.
            override fun newArray(size: Int) = arrayOfNulls<SingleScanningMode>(size)
        }
    }
}

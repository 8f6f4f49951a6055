/*
 * Holds the look of the dialog for editing a barcode count: three sheet colors, a title, an info
 * text, update and cancel buttons and a clear-text icon style. An instance comes from the primary
 * constructor with its built-in defaults, from a string-keyed map or JSONObject, or from an
 * Android Parcel. toJson writes the same keys the map constructor reads, and each nested style
 * serializes itself, so this class only fixes key names and parcel order. writeToParcel and
 * CREATOR must list the fields in the same order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * The dialog for typing the count of a barcode.
 */
@Suppress("UNCHECKED_CAST")
data class ManualCountEditDialog(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var title: StyledText = StyledText(visible = true, text = "Update count", color = GalleroColor("?sbColorOnSurface", false)),
    var info: StyledText = StyledText(visible = true, text = "Adjust the number of items you scanned.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var updateButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Update", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Cancel", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
    var clearTextButton: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
) : Parcelable {

    /**
     * A key that is present overrides its field, and a key that is absent falls back to a default
     * copied from the primary constructor, so changing a default means editing both places. A
     * present key whose value is null or of the wrong type makes its cast throw instead of falling
     * back. For nested maps the cast checks only that the value is a Map.
     */
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(visible = true, text = "Update count", color = GalleroColor("?sbColorOnSurface", false)),
        info = if (source.containsKey("info")) StyledText(source["info"] as Map<String, Any?>) else StyledText(visible = true, text = "Adjust the number of items you scanned.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        updateButton = if (source.containsKey("updateButton")) ButtonConfiguration(source["updateButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Update", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Cancel", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
        clearTextButton = if (source.containsKey("clearTextButton")) IconStyle(source["clearTextButton"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    )

    /**
     * Turns the JSON into a map with toMap and reuses the map constructor, so JSON input follows
     * the same present-key and default rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Because with returns the block's last expression, the trailing this returns the filled
     * object. The config is passed to the nested styles but not to the colors, whose toJson takes
     * no argument.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("title", title.toJson(config))
        put("info", info.toJson(config))
        put("updateButton", updateButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("clearTextButton", clearTextButton.toJson(config))
        this
    }

    /**
     * Each color is rebuilt from its value and each nested style is cloned. The generated copy()
     * would share the nested objects, so an edit to a nested field of the copy would also change
     * the source.
     */
    fun clone() = ManualCountEditDialog(GalleroColor(sheetColor.value), GalleroColor(dividerColor.value), GalleroColor(modalOverlayColor.value), title.clone(), info.clone(), updateButton.clone(), cancelButton.clone(), clearTextButton.clone())

    override fun describeContents(): Int = 0

    /**
     * A Parcel has no keys and is read back strictly in sequence, so adding, removing or moving a
     * field means changing CREATOR in the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        sheetColor.writeToParcel(dest, flags)
        dividerColor.writeToParcel(dest, flags)
        modalOverlayColor.writeToParcel(dest, flags)
        title.writeToParcel(dest, flags)
        info.writeToParcel(dest, flags)
        updateButton.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
        clearTextButton.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * JvmStatic lets Java call default() on the class itself.
         */
        @JvmStatic
        fun default() = ManualCountEditDialog()

        /**
         * Android rebuilds a Parcelable through a static CREATOR field, and JvmField exposes the
         * property as that field.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ManualCountEditDialog> {
            // Arguments are positional and each reader consumes its own part of the parcel. The
            // order is three colors, title, info, update button, cancel button, clear-text icon.
            override fun createFromParcel(parcel: Parcel) = ManualCountEditDialog(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                IconStyle.CREATOR.createFromParcel(parcel),
            )

            // Returns an array of the requested size filled with null.
            override fun newArray(size: Int) = arrayOfNulls<ManualCountEditDialog>(size)
        }
    }
}

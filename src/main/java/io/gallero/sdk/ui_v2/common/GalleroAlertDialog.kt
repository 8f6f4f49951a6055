/*
 * Holds the look of an alert dialog: title and subtitle text, sheet, overlay and divider colors,
 * and three button styles. An instance comes from the primary constructor's defaults, from a
 * string-keyed map, or from a JSONObject that is first turned into such a map. toJson writes the
 * same eight keys that the map constructor reads. Colors are read as RGBA, kept as ARGB by
 * GalleroColor, and written back as RGBA. Properties are mutable and the class is Parcelable via
 * @Parcelize, so clone gives callers an independent copy.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class GalleroAlertDialog(
    var title: StyledText = StyledText(
        text = "Title",
        color = GalleroColor("?sbColorOnSurface", isArgb = false)
    ),
    var subtitle: StyledText = StyledText(
        text = "Standard explanation message text.",
        color = GalleroColor("?sbColorOnSurfaceVariant", isArgb = false)
    ),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", isArgb = false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", isArgb = false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", isArgb = false),
    var okButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorPrimary", isArgb = false)
        )
    ),
    var actionButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            GalleroColor("#00000000", isArgb = false),
            GalleroColor("#00000000", isArgb = false),
            0.0
        )
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            GalleroColor("#00000000", isArgb = false),
            GalleroColor("#00000000", isArgb = false),
            0.0
        )
    ),
) : Parcelable {

    /**
     * Each key is optional, and a missing key falls back to the same default as the primary
     * constructor, so a default changed in one place must also be changed in the other. A key that
     * is present is cast without a check, so a null value or a value of another type throws
     * instead of falling back. Nested objects must be maps and colors must be strings. Color
     * strings pass through GalleroColor with isArgb = false, so "#11223344" given as RGBA is
     * stored as "#44112233".
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) {
            (source["title"] as Map<String, Any?>).let { StyledText(it) }
        } else {
            StyledText(
                text = "Title",
                color = GalleroColor("?sbColorOnSurface", isArgb = false)
            )
        },
        subtitle = if (source.containsKey("subtitle")) {
            (source["subtitle"] as Map<String, Any?>).let { StyledText(it) }
        } else {
            StyledText(
                text = "Standard explanation message text.",
                color = GalleroColor("?sbColorOnSurfaceVariant", isArgb = false)
            )
        },
        sheetColor = if (source.containsKey("sheetColor")) {
            (source["sheetColor"] as String).let { GalleroColor(it, isArgb = false) }
        } else {
            GalleroColor("?sbColorSurface", isArgb = false)
        },
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) {
            (source["modalOverlayColor"] as String).let { GalleroColor(it, isArgb = false) }
        } else {
            GalleroColor("?sbColorModalOverlay", isArgb = false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            (source["dividerColor"] as String).let { GalleroColor(it, isArgb = false) }
        } else {
            GalleroColor("?sbColorOutline", isArgb = false)
        },
        okButton = if (source.containsKey("okButton")) {
            (source["okButton"] as Map<String, Any?>).let { ButtonConfiguration(it) }
        } else {
            ButtonConfiguration(
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", isArgb = false)
                )
            )
        },
        actionButton = if (source.containsKey("actionButton")) {
            (source["actionButton"] as Map<String, Any?>).let { ButtonConfiguration(it) }
        } else {
            ButtonConfiguration(
                background = BackgroundStyle(
                    GalleroColor("#00000000", isArgb = false),
                    GalleroColor("#00000000", isArgb = false),
                    0.0
                )
            )
        },
        cancelButton = if (source.containsKey("cancelButton")) {
            (source["cancelButton"] as Map<String, Any?>).let { ButtonConfiguration(it) }
        } else {
            ButtonConfiguration(
                background = BackgroundStyle(
                    GalleroColor("#00000000", isArgb = false),
                    GalleroColor("#00000000", isArgb = false),
                    0.0
                )
            )
        }
    )

    /**
     * Delegates to the map constructor, so whatever toMap yields for nested objects must be a Map
     * and for colors a String, or the casts there throw.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /** Returns a deep copy of this dialog configuration. */
    fun clone(): GalleroAlertDialog {
        // Colors are rebuilt from their stored value through the single-string primary
        // constructor, so the ARGB value is copied as is with no second RGBA conversion. The new
        // instances start with no resolved color cached.
        return GalleroAlertDialog(
            title.clone(),
            subtitle.clone(),
            GalleroColor(sheetColor.value),
            GalleroColor(modalOverlayColor.value),
            GalleroColor(dividerColor.value),
            okButton.clone(),
            actionButton.clone(),
            cancelButton.clone()
        )
    }

    /**
     * The config is passed on only to the nested text and button objects. Colors take no config
     * and are written in RGBA form through GalleroColor.toJson, which is the form the map
     * constructor expects to read.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("title", title.toJson(config))
        json.put("subtitle", subtitle.toJson(config))
        json.put("sheetColor", sheetColor.toJson())
        json.put("modalOverlayColor", modalOverlayColor.toJson())
        json.put("dividerColor", dividerColor.toJson())
        json.put("okButton", okButton.toJson(config))
        json.put("actionButton", actionButton.toJson(config))
        json.put("cancelButton", cancelButton.toJson(config))
        return json
    }

    companion object {
        /**
         * Lets Java callers use GalleroAlertDialog.default().
         */
        @JvmStatic
        fun default(): GalleroAlertDialog = GalleroAlertDialog()
    }
}

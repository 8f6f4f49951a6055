/*
 * Holds the settings of a top bar: title text, bar appearance, status bar mode, background color
 * and cancel button, each with a default. An instance comes from the primary constructor, from a
 * Parcel through CREATOR, or from a map or JSONObject in which a missing key falls back to the
 * same default. writeToParcel and CREATOR must handle the five fields in one fixed order, and
 * toJson writes the same five keys the map constructor looks up.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration of the top bar with a title, cancel button and background.
 */
data class TopBarConfiguration(
    /**
     * Configuration of the text displayed.
     */
    var title: StyledText = StyledText(
        visible = false,
        text = "Scan Item",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),

    /**
     * Appearance of the top bar.
     */
    var mode: TopBarMode = TopBarMode.SOLID,

    /**
     * Status bar mode of the view.
     */
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,

    /**
     * Background color of the top bar.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),

    /**
     * Configuration of the cancel button.
     */
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0,
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false),
        )
    ),
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): TopBarConfiguration = TopBarConfiguration()

        /**
         * Exposed as a static field named CREATOR, the name under which Android finds a
         * Parcelable's factory.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<TopBarConfiguration> {
            // Reads in the exact order writeToParcel writes: title, mode name, status bar mode
            // name, background color, cancel button. A null mode string fails the !! check, and a
            // name that is no enum constant makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): TopBarConfiguration = TopBarConfiguration(
                StyledText.CREATOR.createFromParcel(parcel),
                TopBarMode.valueOf(parcel.readString()!!),
                StatusBarMode.valueOf(parcel.readString()!!),
                GalleroColor.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
            )
            override fun newArray(size: Int): Array<TopBarConfiguration?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Writes the values into the specified Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        title.writeToParcel(dest, flags)
        // Enums travel as their constant names, for example "GRADIENT", which valueOf in CREATOR
        // turns back into the constant.
        dest.writeString(mode.name)
        dest.writeString(statusBarMode.name)
        backgroundColor.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
    }

    /**
     * A present key is cast to its expected type, so a wrong type throws ClassCastException and a
     * null value fails the cast as well. An absent key takes a default that repeats the primary
     * constructor's, so a changed default has to be changed in both places.
     */
    constructor(source: Map<String, Any?>): this(
        when (source.containsKey("title")) {
            true -> StyledText(source["title"] as Map<String, Any?>)
            false -> StyledText(
                visible = false,
                text = "Scan Item",
                color = GalleroColor("?sbColorOnPrimary", false),
            )
        },
        when (source.containsKey("mode")) {
            // TopBarMode.fromJson is valueOf, so only the exact names SOLID, GRADIENT or HIDDEN
            // are accepted; "solid" throws.
            true -> TopBarMode.fromJson(source["mode"] as String)
            false -> TopBarMode.SOLID
        },
        when (source.containsKey("statusBarMode")) {
            true -> StatusBarMode.fromJson(source["statusBarMode"] as String)
            false -> StatusBarMode.LIGHT
        },
        when (source.containsKey("backgroundColor")) {
            // The background color is expected as a plain string, not a nested map, and is wrapped
            // with false as the second argument, like the default.
            true -> GalleroColor(source["backgroundColor"] as String, false)
            false -> GalleroColor("?sbColorPrimary", false)
        },
        when (source.containsKey("cancelButton")) {
            true -> ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
            false -> ButtonConfiguration(
                text = "Cancel",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0,
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false),
                )
            )
        },
    )

    /**
     * Converts the JSON object with toMap and then goes through the map constructor, so the same
     * defaults and casts apply.
     */
    constructor(json: JSONObject): this(source = json.toMap())

    /**
     * Clone this configuration.
     * @return cloned object.
     */
    fun clone() = copy(
        title = title.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        cancelButton = cancelButton.clone(),
    )

    /**
     * TopBarConfiguration to JSON.
     * @param config for the configuration.
     * @return JSON object representing configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("title", title.toJson(config))
        // mode.toJson gives the constant name, which the map constructor hands back to
        // TopBarMode.fromJson.
        json.put("mode", mode.toJson())
        json.put("statusBarMode", statusBarMode.toJson())
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("cancelButton", cancelButton.toJson(config))
        return json
    }
}

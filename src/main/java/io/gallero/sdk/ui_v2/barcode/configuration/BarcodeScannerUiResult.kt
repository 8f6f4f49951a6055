/*
 * Carries a zoom factor and a list of items, and converts them to and from JSON, a plain map and a
 * Parcel. The map constructor falls back to 1.0 and an empty list for missing keys, and the JSON
 * constructor delegates to it. Calling close closes every item once.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Suppress("unused", "UNUSED_PARAMETER")
@Parcelize
data class BarcodeScannerUiResult(
    /**
     * How much the camera was zoomed in (1.0 means no zoom, 2.0 means twice as much).
     */
    val selectedZoomFactor: Double = 1.0,
    /**
     * The list of result items.
     */
    val items: List<BarcodeScannerUiItem> = emptyList(),
) : AutoCloseable, Parcelable {

    /**
     * Not written to the Parcel and declared in the body, so it is left out of equals, hashCode
     * and copy, and an unparceled copy starts unclosed.
     */
    @IgnoredOnParcel
    private var _closed = false

    override fun close() {
        // Repeated calls return here, so items are not closed twice by one instance.
        if (_closed) {
            return
        }
        items.forEach { it.close() }
        // Set only after every item closed; if an item's close throws, the flag stays false and a
        // later call retries all items.
        _closed = true
    }


    companion object {
        @JvmStatic
        fun default(): BarcodeScannerUiResult {
            return BarcodeScannerUiResult()
        }
    }

    // region Constructors

    constructor(source: Map<String, Any?>) : this(
        selectedZoomFactor = if (source.containsKey("selectedZoomFactor")) (source["selectedZoomFactor"] as Number).toDouble() else 1.0,
        items = if (source.containsKey("items")) (source["items"] as List<Any?>).map { BarcodeScannerUiItem(it as Map<String, Any?>) }.toList() else emptyList(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    // endregion Constructors

    // region Public

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        // Both keys are always written, so the map constructor reads the output back without
        // falling back to defaults.
        put("selectedZoomFactor", selectedZoomFactor)
        put("items", JSONArray().also {
            items.forEach { item -> it.put(item.toJson(config)) }
        })
    }

    /**
     * Items are deep-copied, and the new instance starts with its closed flag false.
     */
    fun deepCopy() = BarcodeScannerUiResult(
        selectedZoomFactor = selectedZoomFactor,
        items = items.map { it.deepCopy() },
    )

    // endregion Public
}

package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Base of the per-format barcode scanner configurations.
 */
sealed class BarcodeFormatConfigurationBase : Parcelable {
    /**
     * Discriminator that invoke reads to choose the subclass.
     */
    abstract val _type: String

    companion object {
        /**
         * Picks the subclass from the "_type" entry; an unknown or missing value throws
         * IllegalArgumentException.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatConfigurationBase = when (source["_type"]) {
            "BarcodeFormatCommonConfiguration" -> BarcodeFormatCommonConfiguration(source)
            "BarcodeFormatUpcEanConfiguration" -> BarcodeFormatUpcEanConfiguration(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    abstract fun clone(): BarcodeFormatConfigurationBase
}

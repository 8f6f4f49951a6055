package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@Suppress("unused", "UNUSED_PARAMETER")
sealed class BarcodeUseCase : Parcelable {
    /**
     * Discriminator read by invoke; parsing succeeds only for the three names matched there.
     */
    abstract val _type: String

    abstract fun deepCopy(): BarcodeUseCase

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        // region Factories for constructing child class instances

        @JvmStatic
        fun singleScanningMode() = SingleScanningMode()

        @JvmStatic
        fun multipleScanningMode() = MultipleScanningMode()

        @JvmStatic
        fun findAndPickScanningMode() = FindAndPickScanningMode()

        // endregion Factories for constructing child class instances

        // region JsonParsing

        // Picks the child class by the "_type" discriminator of the source map.
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeUseCase {
            // A missing or unrecognized "_type" throws IllegalArgumentException rather than
            // falling back to a default mode.
            return when (source["_type"]) {
                "SingleScanningMode" -> SingleScanningMode(source)
                "MultipleScanningMode" -> MultipleScanningMode(source)
                "FindAndPickScanningMode" -> FindAndPickScanningMode(source)
                else -> throw IllegalArgumentException("Unknown child class name: " + source["_type"])
            }
        }

        // endregion JsonParsing
    }
}

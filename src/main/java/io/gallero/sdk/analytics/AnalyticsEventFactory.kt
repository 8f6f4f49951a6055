/*
 * Holds predefined document-scanner analytics events: four shared AnalyticsEvent instances, each
 * with feature "rtuui_document_scanner", category acknowledge and a distinct name. The factory
 * object itself carries no data, so its map and JSON constructors ignore input, toJson gives an
 * empty object and its parcel form is a single int.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsEventFactory(

) : Parcelable {
    companion object {
        /**
         * Each of these is a single instance created with the companion; since AnalyticsEvent's
         * fields are var, a change made through any reference is seen by every caller, so a caller
         * needing a modified event should clone it first.
         */
        @JvmStatic
        val scannedImageQualityResult = AnalyticsEvent(
                feature = "rtuui_document_scanner",
                category = AnalyticsCategory.acknowledge,
                name = "scanned_image_quality_result"
        )

        @JvmStatic
        val importedImageQualityResult = AnalyticsEvent(
                feature = "rtuui_document_scanner",
                category = AnalyticsCategory.acknowledge,
                name = "imported_image_quality_result"
        )
        @JvmStatic
        val proceedWithImage = AnalyticsEvent(
                feature = "rtuui_document_scanner",
                category = AnalyticsCategory.acknowledge,
                name = "proceed_with_image"
        )

        @JvmStatic
        val retakeImage = AnalyticsEvent(
                feature = "rtuui_document_scanner",
                category = AnalyticsCategory.acknowledge,
                name = "retake_image"
        )

        @JvmStatic
        fun default(): AnalyticsEventFactory {
            return AnalyticsEventFactory()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEventFactory> = object : Parcelable.Creator<AnalyticsEventFactory> {
            override fun createFromParcel(source: Parcel): AnalyticsEventFactory {
                // Reads back the int written by writeToParcel to keep the parcel position in step.
                source.readInt()
                return AnalyticsEventFactory()
            }

            override fun newArray(size: Int): Array<AnalyticsEventFactory?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(source: Map<String, *>): this()

    constructor(json: JSONObject): this(json.toMap())

    fun clone(): AnalyticsEventFactory {
        return AnalyticsEventFactory()
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}

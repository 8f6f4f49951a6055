package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import org.json.JSONObject

/**
 * This class defines the configuration of the viewfinder overlay.
 *
 * @property style the viewfinder style
 * @property overlayColor the viewfinder overlay background color
 * @property aspectRatio the aspect ratio of the page format used for the viewfinder
 * @property preferredHeight the Viewfinder's preferred height
 * @property minimumInsets the Viewfinder's minimum insets
 * */
sealed class BaseViewFinderConfiguration : Parcelable {
    /**
     * Discriminator that invoke reads to choose the subclass.
     */
    abstract val _type: String
    abstract var style: FinderStyle
    abstract var overlayColor: GalleroColor
    abstract var aspectRatio: AspectRatio
    abstract var preferredHeight: Double
    abstract var minimumInsets: EdgeInsets

    companion object {
        /**
         * Picks the subclass from the "_type" entry. A missing, null or unrecognised value throws
         * IllegalArgumentException, so the map must carry one of the two names listed.
         */
        @JvmStatic
        fun invoke(source: Map<String, Any?>): BaseViewFinderConfiguration = when (source["_type"]) {
            "ViewFinderConfiguration" -> ViewFinderConfiguration(source)
            "PermanentViewFinderConfiguration" -> PermanentViewFinderConfiguration(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @JvmStatic
        fun viewFinderConfiguration(): ViewFinderConfiguration =
            ViewFinderConfiguration()

        @JvmStatic
        fun permanentViewFinderConfiguration(): PermanentViewFinderConfiguration =
            PermanentViewFinderConfiguration()
    }

    /**
     * The default argument applies to Kotlin callers only; Java callers must pass a config
     * explicitly.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
    abstract fun clone(): BaseViewFinderConfiguration
}

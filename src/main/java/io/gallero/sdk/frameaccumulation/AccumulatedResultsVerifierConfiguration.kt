/*
 * Holds two mutable frame-count settings for verifying accumulated scanning results and moves them
 * between a Parcel, a key-value map and a JSONObject. The JSON constructor converts to a map and
 * defers to the map constructor, which falls back to the defaults 3 and 2 for absent keys. toJson
 * writes both fields under the same key names that the map constructor reads.
 */
package io.gallero.sdk.frameaccumulation

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Configuration for the Accumulated Results Verifier.
 */
@Parcelize
data class AccumulatedResultsVerifierConfiguration(

    /**
     * Number of frames that the accumulation module collects for analysation.
     * The default is `3`.
     */
    var maximumNumberOfAccumulatedFrames: Int = 3,

    /**
     * Number of frames that need to match to validate a result.
     * The default is `2`.
     */
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2

) : Parcelable {

    /**
     * Returns a copy of this configuration.
     */
    public fun clone(): AccumulatedResultsVerifierConfiguration {
        // Positional copy; since both fields are Ints, the copy shares no state with this one.
        return AccumulatedResultsVerifierConfiguration(
            this.maximumNumberOfAccumulatedFrames,
            this.minimumNumberOfRequiredFramesWithEqualScanningResult
        )
    }

    override fun toString(): String {
        return "AccumulatedResultsVerifierConfiguration(" +
                "maximumNumberOfAccumulatedFrames=$maximumNumberOfAccumulatedFrames, " +
                "minimumNumberOfRequiredFramesWithEqualScanningResult=$minimumNumberOfRequiredFramesWithEqualScanningResult" +
                ")"
    }

    companion object {
        /**
         * Builds a new configuration with default values.
         */
        @JvmStatic
        fun default(): AccumulatedResultsVerifierConfiguration {
            // Equivalent to calling the primary constructor with no arguments, which gives 3 and
            // 2.
            return AccumulatedResultsVerifierConfiguration()
        }
    }

    @Suppress("unchecked_cast")
    constructor(source: Map<String, Any?>) : this(
        maximumNumberOfAccumulatedFrames = if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject = JSONObject().also { o: JSONObject ->
        o.put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
        o.put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
    }
}

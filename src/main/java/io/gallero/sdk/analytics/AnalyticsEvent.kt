/*
 * Holds one analytics event as feature, category, name and a list of string values, convertible to
 * and from a map, JSON and a Parcel. Parcel reading and writing follow the same order: three
 * strings, then the string list. toJson ignores its configuration and always writes values as an
 * array, even when it is empty.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class AnalyticsEvent(
        var feature: String,
        var category: String,
        var name: String,
        var values: List<String> = listOf()
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEvent> = object : Parcelable.Creator<AnalyticsEvent> {
            override fun createFromParcel(source: Parcel): AnalyticsEvent {
                return AnalyticsEvent(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<AnalyticsEvent?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(source: Map<String, *>) : this(
            feature = source.getValue("feature") as String,
            category = source.getValue("category") as String,
            name = source.getValue("name") as String,
            values = if (source.containsKey("values")) (source["values"] as List<Any?>).map { it as String }.toList() else listOf()
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): AnalyticsEvent {
        return AnalyticsEvent(
                feature = feature,
                category = category,
                name = name,
                values = values.map { it }
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("feature", feature)
            it.put("category", category)
            it.put("name", name)
            it.put("values", JSONArray().also {
                    arr -> values.forEach {
                        arr.put(it)
            }})
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(feature)
        dest.writeString(category)
        dest.writeString(name)
        dest.writeStringList(values)
    }
}

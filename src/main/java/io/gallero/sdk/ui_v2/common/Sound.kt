/*
 * Holds whether a success beep plays and which beep sound to use, and converts it between a Map or
 * JSONObject, JSON and an Android Parcel. In a parcel the flag goes first as 1 or 0, followed by
 * the enum name.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class Sound(
    var successBeepEnabled: Boolean = true,
    var soundType: SoundType = SoundType.MODERN_BEEP
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = Sound()

        @JvmField
        val CREATOR: Parcelable.Creator<Sound> = Creator()
    }

    class Creator : Parcelable.Creator<Sound> {
        override fun createFromParcel(parcel: Parcel): Sound {
            // Reads in the order writeToParcel writes, the int flag and then the name; a name not
            // in SoundType makes valueOf throw.
            return Sound(parcel.readInt() != 0, SoundType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<Sound?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A missing key falls back to the primary constructor's default; a key that is present with a
     * value of another type fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true, if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String) else SoundType.MODERN_BEEP )
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("successBeepEnabled", successBeepEnabled)
        json.put("soundType", soundType.toJson())
        return json
    }

    fun deepCopy() = Sound(successBeepEnabled, soundType)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (successBeepEnabled) 1 else 0)
        dest.writeString(soundType.name)
    }
}

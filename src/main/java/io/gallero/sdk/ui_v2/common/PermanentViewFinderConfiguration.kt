/*
 * Describes a viewfinder that stays on screen: its frame style, the overlay color around it, its
 * aspect ratio, its minimum insets and its preferred height, as a subtype of
 * BaseViewFinderConfiguration. The map or JSONObject constructor fills each missing key with the
 * default of the primary constructor. toJson adds a _type tag beside the fields. The parcel stores
 * the five values in a fixed order, and CREATOR must read them back in the order writeToParcel
 * writes them.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import org.json.JSONObject

/**
 * A viewfinder that is always visible.
 */
data class PermanentViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = -1.0,
) : BaseViewFinderConfiguration(), Parcelable {

    /**
     * toJson writes this as the "_type" entry, while the map constructor never reads that key.
     */
    override val _type: String = "PermanentViewFinderConfiguration"

    /**
     * style goes through FinderStyle's map constructor and overlayColor is read as a plain string.
     * preferredHeight accepts any Number, so an Int 200 becomes 200.0. A present key with a null
     * value throws instead of using the default.
     */
    constructor(source: Map<String, Any?>) : this(
        style = if (source.containsKey("style")) FinderStyle(source["style"] as Map<String, Any?>) else FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio(1.0, 1.0),
        minimumInsets = if (source.containsKey("minimumInsets")) EdgeInsets(source["minimumInsets"] as Map<String, Any?>) else EdgeInsets(16.0, 16.0, 16.0, 16.0),
        preferredHeight = if (source.containsKey("preferredHeight")) (source["preferredHeight"] as Number).toDouble() else -1.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * overlayColor is rebuilt from its value rather than cloned, and the other nested values are
     * copied with their own clone.
     */
    override fun clone(): PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style.clone(), GalleroColor(overlayColor.value), 
        aspectRatio.clone(), minimumInsets.clone(), preferredHeight
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().also {
        it.put("_type", _type)
        it.put("style", style.toJson(config))
        it.put("overlayColor", overlayColor.toJson())
        it.put("aspectRatio", aspectRatio.toJson(config))
        it.put("minimumInsets", minimumInsets.toJson(config))
        // The -1.0 default is written like any other number.
        it.put("preferredHeight", preferredHeight)
    }
    
    companion object {
        @JvmStatic
        fun default() = PermanentViewFinderConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PermanentViewFinderConfiguration> {
            // style and aspectRatio are read with readParcelable using this class's loader, and !!
            // throws if a null was written. overlayColor and minimumInsets are read straight from
            // their CREATORs.
            override fun createFromParcel(parcel: Parcel) = PermanentViewFinderConfiguration(
                parcel.readParcelable<FinderStyle>(PermanentViewFinderConfiguration::class.java.classLoader)!!,
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<AspectRatio>(PermanentViewFinderConfiguration::class.java.classLoader)!!,
                EdgeInsets.CREATOR.createFromParcel(parcel),
                parcel.readDouble(),
            )

            override fun newArray(size: Int) = arrayOfNulls<PermanentViewFinderConfiguration>(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the class along with the fields, so a concrete FinderStyle such
        // as FinderCorneredStyle can be restored, while overlayColor and minimumInsets write only
        // their fields.
        dest.writeParcelable(style, flags)
        overlayColor.writeToParcel(dest, flags)
        dest.writeParcelable(aspectRatio, flags)
        minimumInsets.writeToParcel(dest, flags)
        dest.writeDouble(preferredHeight)
    }

    override fun describeContents(): Int {
        return 0
    }
}

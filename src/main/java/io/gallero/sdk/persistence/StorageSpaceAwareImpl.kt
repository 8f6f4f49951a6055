/*
 * Reports free, total and used bytes for the storage that holds the SDK directory path. A null
 * path is passed on as an empty string.
 */
package io.gallero.sdk.persistence

import preferences.getSdkPreferences
import android.content.Context
import android.content.SharedPreferences
import io.gallero.sdk.util.getStorageFreeSpaceBytes
import io.gallero.sdk.util.getStorageTotalSpaceBytes

class StorageSpaceAwareImpl(context: Context, val sdkDirPath: String?) : StorageSpaceAware {

    private var context: Context? = context
    private lateinit var sharedPreferences: SharedPreferences

    override fun getAvailableDiskSpace(): Long {
        if (!this::sharedPreferences.isInitialized) {
            sharedPreferences = context!!.getSdkPreferences()
            context = null
        }
        return getStorageFreeSpaceBytes(sdkDirPath ?: "")
    }

    override fun getTotalDiskSpace(): Long {
        if (!this::sharedPreferences.isInitialized) {
            sharedPreferences = context!!.getSdkPreferences()
            context = null
        }
        return getStorageTotalSpaceBytes(sdkDirPath ?: "")
    }

    override fun getUsedDiskSpace(): Long {
        // Used space is derived from two separate calls: total 64000 minus free 20000 gives 44000.
        // The two figures are read at slightly different moments.
        return getTotalDiskSpace() - getAvailableDiskSpace()
    }
}

package io.gallero.sdk.persistence

/**
 * Reports the disk space of the storage that holds the SDK's files, in bytes.
 */
interface StorageSpaceAware {
    fun getAvailableDiskSpace(): Long

    fun getTotalDiskSpace(): Long

    fun getUsedDiskSpace(): Long
}

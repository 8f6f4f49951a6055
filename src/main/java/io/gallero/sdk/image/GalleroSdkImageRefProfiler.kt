package io.gallero.sdk.image

/**
 * Profiles the image pool behind [ImageRef].
 */
object GalleroSdkImageRefProfiler {
    /** Every image in the pool with its references and memory, and the memory in total. */
    @JvmStatic
    fun makeSnapshot(): ImageRefPoolSnapshot {
        val profiles = ImageRef.profiles()
        return ImageRefPoolSnapshot(
            profiles,
            profiles.sumOf { (it.imageInfo.bitmapMemoryConsumption + it.imageInfo.hibernationMemoryConsumption).toLong() },
        )
    }
}

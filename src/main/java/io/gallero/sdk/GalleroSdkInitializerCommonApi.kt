package io.gallero.sdk

import android.app.Application
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.util.log.Logger

/**
 * Builder calls shared by the SDK initializers; [T] is the initializer itself.
 */
interface GalleroSdkInitializerCommonApi<T> {
    fun initialize(application: Application): LicenseInfo
    fun logger(logger: Logger): T
    fun setPerformanceHintApiEnabled(enabled: Boolean): T
    fun withLogging(useLog: Boolean, enableNativeLogging: Boolean = false): T
}

// Stand-in (Robolectric shadow) for the device's performance hint service, which the host doesn't publish: the manager is handed out, its sessions do nothing.
package stubs.shadows

import android.os.PerformanceHintManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = PerformanceHintManager::class, minSdk = 31)
class ShadowPerformanceHintManager {
    companion object {
        @JvmStatic
        @Implementation
        protected fun nativeAcquireManager(): Long = 1L
    }
}

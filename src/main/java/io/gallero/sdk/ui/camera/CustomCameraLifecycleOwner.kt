package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A lifecycle owner that starts, stops and destroys the camera through its own lifecycle,
 * independently of the lifecycle of the hosting activity.
 */
internal class CustomCameraLifecycleOwner : LifecycleOwner {

    @SuppressLint("RestrictedApi")
    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Drives every observer of this owner, such as CameraStateCallbackWrapper, without tying them
     * to an activity.
     */
    fun startCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun stopCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * On ON_DESTROY, CameraStateCallbackWrapper observers unregister themselves.
     */
    fun destroyCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}

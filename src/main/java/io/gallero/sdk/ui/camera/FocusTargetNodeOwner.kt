package io.gallero.sdk.ui.camera

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.gallero.sdk.camera.GalleroCameraView

/**
 * Resumes and pauses the Camera1 view with the camera lifecycle it observes.
 */
internal class FocusTargetNodeOwner(private val cameraView: GalleroCameraView) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        cameraView.onResume()
    }

    override fun onStop(owner: LifecycleOwner) {
        cameraView.onPause()
    }
}

/*
 * Decides when to take a picture automatically, using two checks: the device must have been still
 * for long enough, and then a capture interval must pass. trySnap runs both checks, marks a snap
 * as pending and posts snapRunnable to the main looper. snapRunnable either lets the callback
 * handle the snap or asks the camera view for a picture. The camera callbacks registered in init
 * clear the pending flag and the interval timer on pause, on a cancelled capture and on a taken
 * picture. A significant move reported while resumed cancels a pending snap, and cleanup
 * unregisters everything.
 */
package io.gallero.sdk.camera.autosnapping

import android.os.Handler
import android.os.Looper
import android.view.View
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAutoSnappingController<T : Any>(
    private val cameraView: IGalleroCameraView,
) : IAutoSnappingController<T> {

    private val handler = Handler(Looper.getMainLooper())
    private val snapPending = AtomicBoolean(false)

    private var callback: IAutoSnappingController.Callback = IAutoSnappingController.Callback.NULL
    /**
     * The cast requires every IGalleroCameraView passed in to be an Android View, or construction
     * throws ClassCastException.
     */
    private val shakePredicate = ShakeAutoSnappingPredicate((cameraView as View).context).apply {
        // A significant move cancels a pending snap
        moveCallback = {
            if (isResumed.get() && snapPending.get()) {
                cameraView.continuousFocus()
                // Passing null removes every queued runnable and message on this handler,
                // including an already posted snapRunnable.
                handler.removeCallbacksAndMessages(null)
                snapPending.set(false)
            }
        }
    }
    private val captureIntervalPredicate = CaptureIntervalAutoSnappingPredicate()
    open var stateListener: IAutoSnappingController.AutoSnappingStateListener =
        IAutoSnappingController.AutoSnappingStateListener.NULL
        set(value) {
            // Forwarding the listener lets the interval predicate report its countdown and
            // cancellations to whoever listens to this controller.
            captureIntervalPredicate.stateListener = value
            field = value
        }

    val isResumed = AtomicBoolean(false)
    var isEnabled = true
        set(value) {
            // Cleanup runs only on a true-to-false transition, so setting false twice does not
            // reset the predicates twice.
            if (field && !value) {
                snapPending.set(false)
                handler.removeCallbacksAndMessages(null)
                // Cleanup all state if we disable auto-snapping
                resetPredicates()

            }
            field = value
        }

    private var forceAutofocusBeforeSnap = false

    /**
     * When the callback returns true it has taken over the snap and the camera is not triggered.
     * snapPending is not cleared here in either case; it stays set until a picture, cancel or
     * pause callback, or disabling, clears it.
     */
    private val snapRunnable = Runnable {
        if (isEnabled) {
            if (callback.onAutoSnapping().not()) {
                cameraView.takePicture(forceAutofocusBeforeSnap, true)
            }
        } else {
            snapPending.set(false)
        }
    }

    private val cameraStateCallback = object : CameraStateCallback {
        override fun onPause() {
            isResumed.set(false)
            handler.removeCallbacks(snapRunnable)
            snapPending.set(false)
            shakePredicate.onPause()
        }

        override fun onResume() {
            isResumed.set(true)
            shakePredicate.onResume()
        }
    }
    private val takePictureCallback = object : CameraTakePictureCallback {
        override fun onTakePictureCancelled() {
            handler.removeCallbacksAndMessages(null)
            snapPending.set(false)
            resetPredicates()
        }

        override fun onTakePictureRequested() {}
    }
    private val pictureCallback = object : PictureCallback() {
        override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
            handler.removeCallbacksAndMessages(null)
            snapPending.set(false)
            resetPredicates()
        }
    }


    init {
        cameraView.addPictureCallback(pictureCallback)
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(takePictureCallback)
    }

    abstract fun detach()

    fun cleanup() {
        cameraView.removePictureCallback(pictureCallback)
        cameraView.removeCameraStateCallback(cameraStateCallback)
        cameraView.removeTakePictureCallback(takePictureCallback)
        // getAndSet pauses the shake predicate only if the controller was resumed, so a second
        // cleanup does not unregister the sensor again.
        if (isResumed.getAndSet(false)) {
            shakePredicate.onPause()
        }
    }

    open fun resetPredicates() {
        captureIntervalPredicate.reset()
    }

    /**
     * The interval timer starts only once the device is still, and any shake resets it. For
     * example, with the default sensitivity the device must be still for over 2000 ms; the next
     * call arms the timer, and a call about one second later returns true. param is ignored here.
     */
    open fun runPredicates(param: T): Boolean {
        if (shakePredicate.checkState()) {
            return captureIntervalPredicate.checkState()
        }
        captureIntervalPredicate.reset()
        return false
    }

    fun setAutoSnappingCallback(callback: IAutoSnappingController.Callback?) {
        this.callback = callback ?: IAutoSnappingController.Callback.NULL
    }

    fun setForceAutofocusBeforeSnap(forceAutofocusBeforeSnap: Boolean) {
        this.forceAutofocusBeforeSnap = forceAutofocusBeforeSnap
    }

    fun setSensitivity(sensitivity: Float) {
        captureIntervalPredicate.setSensitivity(sensitivity)
    }

    fun setShakeDetectionEnabled(enabled: Boolean) {
        shakePredicate.isEnabled = enabled
    }

    override fun trySnap(parameter: T) {
        // snapPending keeps more than one snapRunnable from being queued before the camera reports
        // back.
        if (isEnabled && snapPending.get().not() && runPredicates(parameter)) {
            snapPending.set(true)
            handler.post(snapRunnable)
        }
    }

    companion object {

        @Deprecated("")
        const val FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT = false
    }
}

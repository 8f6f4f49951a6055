/*
 * Creates one camera implementation chosen by the configured view type, adds it as the bottom
 * child filling the container and keeps it in galleroCameraView, to which most properties and
 * calls are forwarded. Changing cameraViewType to a different value removes the old camera child
 * and builds a new one. The new child's lifecycle owner is the external one first, then
 * customCameraLifecycleOwner, then the view tree owner. While galleroCameraView is null, setters
 * and calls do nothing and getters return fixed defaults.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

/**
 * Container view using [GalleroCameraViewConfigurationProvider.cameraViewType] to
 * determine which actual CameraView implementation it instantiates.
 */
internal open class GalleroCameraContainerView
constructor(context: Context, attrs: AttributeSet) : GalleroCameraWrapper(context, attrs) {

    // Starts from the provider's value at construction; the setter rebuilds the camera child only
    // when the new value differs.
    private var cameraViewType: CameraViewType = GalleroCameraViewConfigurationProvider.cameraViewType
        set(value) {
            if (field != value) {
                field = value
                recreateCameraView(value)
            } else {
                field = value
            }
        }

    init {
        // Builds the first child during construction, so galleroCameraView is set before any
        // forwarded call.
        recreateCameraView(cameraViewType)
    }

    // Only children of the three camera view types are removed; any other child of the container
    // stays.
    private fun recreateCameraView(t: CameraViewType) {
        // remove all old views
        children.forEach {
            if (it is GalleroCameraXView
                || it is GalleroCameraView
                || it is GalleroMockCameraView
            )
                removeView(it)
        }

        // create new view
        val createdCameraView: FrameLayout

        // Each branch must assign createdCameraView, so the when has to cover every
        // CameraViewType; CwacCamera is matched by identity, the other two by type.
        when (t) {
            CameraViewType.CwacCamera -> {
                createdCameraView = GalleroCameraView(context).apply {
                    // The Cwac view is given no lifecycle owner; it only gets an observer on the
                    // custom owner's lifecycle, and nothing is registered when that owner is null.
                    this@GalleroCameraContainerView.customCameraLifecycleOwner?.lifecycle?.addObserver(
                        FocusTargetNodeOwner(this)
                    )
                }
            }

            is CameraViewType.CameraX -> {
                createdCameraView = GalleroCameraXView(context).apply {
                    // the view tree owner is looked up from the newly created view
                    lifecycleOwner = this@GalleroCameraContainerView.externalLifecycleOwner
                        ?: this@GalleroCameraContainerView.customCameraLifecycleOwner
                        ?: findViewTreeLifecycleOwner()
                }
            }

            is CameraViewType.Mock -> {
                createdCameraView = GalleroMockCameraView(context).apply {
                    // the view tree owner is looked up from the newly created view
                    lifecycleOwner = this@GalleroCameraContainerView.externalLifecycleOwner
                        ?: this@GalleroCameraContainerView.customCameraLifecycleOwner
                        ?: findViewTreeLifecycleOwner()
                }
            }
        }
        // Every implementation created above must implement IGalleroCameraView, or this cast
        // throws.
        galleroCameraView = createdCameraView as IGalleroCameraView
        // Index 0 puts the camera view first in drawing order, so children added later are drawn
        // over it.
        addView(createdCameraView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override var delayAfterFocusCompleteMs: Long
        get() = galleroCameraView?.delayAfterFocusCompleteMs ?: 0L
        set(value) {
            galleroCameraView?.delayAfterFocusCompleteMs = value
        }

    // The getter reads the child's owner, not externalLifecycleOwner. The setter clears
    // customCameraLifecycleOwner, so later rebuilds use the external value or, if it was set to
    // null, the view tree owner.
    override var lifecycleOwner: LifecycleOwner?
        get() = galleroCameraView?.lifecycleOwner
        set(value) {
            customCameraLifecycleOwner = null
            externalLifecycleOwner = value
            galleroCameraView?.lifecycleOwner = externalLifecycleOwner
        }

    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
        get() = galleroCameraView?.pinchToZoomListener
        set(value) {
            galleroCameraView?.pinchToZoomListener = value
        }

    // Without a child the range is reported as ZoomRange(0f, 0f).
    override var supportedZoomRange: ZoomRange
        get() = galleroCameraView?.supportedZoomRange ?: ZoomRange(0f, 0f)
        set(value) {
            galleroCameraView?.supportedZoomRange = value
        }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        galleroCameraView?.isSnapAnimationEnabled(enabled)
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        galleroCameraView?.setAnalyzerFpsLimit(fps)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        // The callback is wrapped together with this container before it reaches the superclass.
        super.setCameraOpenCallback(CameraOpenCallbackWrapper(this, cameraOpenCallback))
    }

    override fun setLiveScannerResolution(frameResolution: CameraLiveScannerResolution) {
        galleroCameraView?.setLiveScannerResolution(frameResolution)
    }

    override fun setPhysicalZoom(zoomRatio: Float) {
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        galleroCameraView?.setSquareFrameSizeEnabled(enabled)
    }

    /**
     * Holds the preview image still; only the CameraX view has a live preview to hold.
     */
    fun freezePreview() {
        (galleroCameraView as? GalleroCameraXView)?.freezePreview()
    }

    // Does nothing unless the current child is the CameraX view.
    fun unfreezePreview() {
        (galleroCameraView as? GalleroCameraXView)?.unfreezePreview()
    }
}

/*
 * Handles the outcome of an in-memory capture. On success it plays the shutter sound and notifies
 * captureCallback on the view's thread. Meanwhile pictureProcessingExecutor copies the bytes into
 * an ImageRef for every picture callback. On failure it logs the error and reports the picture as
 * cancelled.
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy

import androidx.camera.core.ImageCaptureException

import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef

/**
 * Image capture callback used by [GalleroCameraXView] when taking a picture.
 */
internal class TryTakePictureCallback(private val galleroCameraXView: GalleroCameraXView) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        // Once the executor is shut down, the image is closed and dropped, and no sound, callback
        // or cancellation follows.
        if (galleroCameraXView.pictureProcessingExecutor.isShutdown) {
            image.close()
            return
        }

        // Posted, so the user-facing feedback runs on the view's thread and does not wait for the
        // byte copy on the executor.
        galleroCameraXView.post {
            if (galleroCameraXView.shutterSoundEnabled) {
                galleroCameraXView.shutterSound.playSelf()
            }
            galleroCameraXView.captureCallback?.onImageCaptured()
            galleroCameraXView.logger.d(LOG_TAG, "External CaptureCallback (no-param notifier-method) called.")
        }

        galleroCameraXView.pictureProcessingExecutor.execute {
            // use closes the ImageProxy once the bytes are copied, before any picture callback
            // runs.
            val capturedImage = image.use {
                val data = image.planes[0].buffer.let { ByteArray(it.remaining()).also(it::get) } // use the buffer of the first plane

                ImageRef.CREATOR.fromEncodedBuffer(
                        data,
                        BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY)
                )

            }

            // Callbacks run on the executor thread in list order, and each one receives the same
            // ImageRef.
            galleroCameraXView.pictureCallbacks.forEach { pictureCallback ->
                pictureCallback.onPictureTakenInternal(
                        capturedImage,
                        image.imageInfo.rotationDegrees,
                        galleroCameraXView.captureInfo,
                        galleroCameraXView.currentCameraData
                )
            }

            galleroCameraXView.logger.d(LOG_TAG, "'onPictureTaken' method for all pictureCallbacks called, image data passed.")
        }
    }

    override fun onError(exception: ImageCaptureException) {
        galleroCameraXView.logger.e(LOG_TAG, "Photo capture failed: " + exception.message)
        galleroCameraXView.logger.logException(exception)
        galleroCameraXView.notifyTakePictureCancelled()
    }

    companion object {
        private const val LOG_TAG = "GalleroCameraXView"
    }
}

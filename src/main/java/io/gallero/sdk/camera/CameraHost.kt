/*
 * Configures a cwac camera host for still capture and fans each saved JPEG out to registered
 * picture callbacks. Camera choice and preview fill come from cameraModule and previewMode, read
 * whenever the library asks. Preview and picture sizes use explicitly set defaults when present,
 * otherwise the largest picture size and a preview matching its aspect ratio. Finder corners and
 * the automatic-capture flag are stored by setters and attached to every delivered picture, so
 * they must be set before capture.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.Camera

import com.commonsware.cwac.camera.CameraHost.RecordingHint
import com.commonsware.cwac.camera.PictureTransaction
import com.commonsware.cwac.camera.SimpleCameraHost

import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

class CameraHost(context: Context) : SimpleCameraHost(context) {
  private val logger: Logger = LoggerProvider.getLogger()
  private var defaultPictureSize: Camera.Size? = null
  private var defaultPreviewSize: Camera.Size? = null
  private var isCapturedAutomatically = false
  private var autoFocusSoundEnabled = true
  /**
   * The default is a no-op callback, so getShutterCallback never returns null.
   */
  private var shutterCallback: Camera.ShutterCallback = Camera.ShutterCallback { }
  private var currentFinderRectF: List<PointF> = emptyList()
  var cameraModule: CameraModule = CameraModule.BACK
  var previewMode : CameraPreviewMode = CameraPreviewMode.FILL_IN

  /**
   * Insertion-ordered set: callbacks fire in registration order, and registering the same instance
   * twice adds it only once.
   */
  private val pictureCallbacks = LinkedHashSet<BasePictureCallback>()

  fun addPictureCallback(pictureCallback: BasePictureCallback) {
    logger.logMethod()
    synchronized(pictureCallbacks) { pictureCallbacks.add(pictureCallback) }
  }

  fun removePictureCallback(pictureCallback: BasePictureCallback) {
    logger.logMethod()
    synchronized(pictureCallbacks) { pictureCallbacks.remove(pictureCallback) }
  }

  override fun adjustPreviewParameters(parameters: Camera.Parameters): Camera.Parameters {
    logger.logMethod()
    // NV21 is forced on every parameter adjustment, whatever format the device reports.
    parameters.previewFormat = ImageFormat.NV21
    return parameters
  }

  override fun useFrontFacingCamera(): Boolean = when(cameraModule) {
    CameraModule.FRONT -> true
    CameraModule.BACK -> false
  }

  override fun useFullBleedPreview(): Boolean = when(previewMode){
    CameraPreviewMode.FIT_IN -> false
    CameraPreviewMode.FILL_IN -> true
  }

  override fun getPreviewSize(displayOrientation: Int, width: Int, height: Int, parameters: Camera.Parameters): Camera.Size {
    logger.logMethod()
    return defaultPreviewSize ?: run {
      logger.logMethod()
      val pictureSize = Utils.getLargestPictureSize(parameters)
      val previewSizes = parameters.supportedPreviewSizes
      // The condition is true when the list is null as well as when it is empty.
      if (previewSizes?.isEmpty() != false) {
        throw CameraParametersException("Could not get a list of camera preview sizes. Camera parameters are invalid.")
      }
      // Matches the largest picture's aspect ratio, e.g. 4000x3000 gives 1.333, so preview and
      // capture share a framing.
      Utils.getLargestSizeWithAspectRatioMatch(previewSizes, pictureSize.width.toDouble() / pictureSize.height)
    }
  }

  override fun getPictureSize(xact: PictureTransaction?, parameters: Camera.Parameters): Camera.Size {
    logger.logMethod()
    return defaultPictureSize ?: Utils.getLargestPictureSize(parameters)
  }

  override fun getRecordingHint(): RecordingHint {
    return RecordingHint.STILL_ONLY
  }

  override fun saveImage(xact: PictureTransaction, image: ByteArray, imageOrientation: Int) {
    logger.logMethod()
    // Locking the same set as add and remove keeps registration from other threads from altering
    // it mid-iteration.
    synchronized(pictureCallbacks) {
      for (pictureCallback in pictureCallbacks) {
        // Each callback receives its own ImageRef decoded from the same buffer.
        val pictureRef = ImageRef.fromEncodedBuffer(image)
        pictureCallback.onPictureTakenInternal(pictureRef, imageOrientation, currentFinderRectF, isCapturedAutomatically)
      }
    }
  }

  /**
   * Skipping the superclass call suppresses whatever focus feedback it would give.
   */
  override fun onAutoFocus(success: Boolean, camera: Camera) {
    if (autoFocusSoundEnabled) {
      super.onAutoFocus(success, camera)
    }
  }

  override fun getShutterCallback(): Camera.ShutterCallback {
    return shutterCallback
  }

  fun setShutterCallback(shutterCallback: Camera.ShutterCallback) {
        this.shutterCallback = shutterCallback
    }

  fun setAutoFocusSound(autoFocusSoundEnabled: Boolean) {
    this.autoFocusSoundEnabled = autoFocusSoundEnabled
  }

  fun setCurrentFinderRectF(currentFinderRectF: List<PointF>) {
    this.currentFinderRectF = currentFinderRectF
  }

  fun setDefaultPictureSize(defaultPictureSize: Camera.Size?) {
    this.defaultPictureSize = defaultPictureSize
  }

  fun setDefaultPreviewSize(defaultPreviewSize: Camera.Size?) {
    this.defaultPreviewSize = defaultPreviewSize
  }

  fun setIsCapturedAutomatically(isCapturedAutomatically: Boolean) {
    this.isCapturedAutomatically = isCapturedAutomatically
  }

  fun setShutterSound(shutterSoundEnabled: Boolean){

  }
}

/*
 * Bridges JSON requests onto the ImageRef API and reports each outcome through an
 * SBResultDelegate, using its main-thread send helpers. Every public entry point runs its body
 * through SBWrapper.runFunction with the license info and delegate, then deserializes the JSON
 * into a typed params class. Image-data reads, serialize, deserialize, single release, release-all
 * and snapshot run directly inside that block. Clear, encode, create, hibernate, info and save are
 * handed to SBWrapper.threadPool. The pooled workers open one ImageRef, run one operation inside
 * use so the handle is closed afterwards, and turn any Throwable into a failure callback.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import android.util.Base64
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.GalleroSdkImageRefProfiler
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import org.json.JSONObject

/**
 * Holds no fields. Each call depends only on its arguments and on the static ImageRef, SBWrapper
 * and profiler members it reaches.
 */
object SBImageOperations {
  /**
   * Gets image data as Base64 string
   */
  fun getImageData(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) {
    // The read and Base64 encoding run inside the runFunction block itself rather than on the
    // thread pool, so a large image occupies whichever thread runFunction uses.
    SBWrapper.runFunction(licenseInfo, resultDelegate) {
      readImageData(paramsAsJSON, resultDelegate)
    }
  }

  fun imageRefClear(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    // Only parsing happens here. The clear itself is queued, so the delegate hears back later from
    // the pool.
    queueRefClear(paramsAsJSON, resultDelegate)
  }

  fun imageRefDeserialize(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    // Completes synchronously. Exceptions from parsing or the upgrade call are not caught in this
    // object and surface inside runFunction.
    upgradeRefReference(paramsAsJSON, resultDelegate)
  }

  fun imageRefEncodeImage(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    queueRefEncode(paramsAsJSON, resultDelegate)
  }

  fun imageRefFromEncodedBuffer(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    queueRefFromEncodedBuffer(paramsAsJSON, resultDelegate)
  }

  fun imageRefFromImageFileUri(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    // A missing path is rejected here, before queuing, so that error comes from the runFunction
    // block and not from a worker.
    queueRefFromFileUri(paramsAsJSON, resultDelegate)
  }

  fun imageRefHibernate(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    queueRefHibernate(paramsAsJSON, resultDelegate)
  }

  fun imageRefInfo(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    queueRefInfo(paramsAsJSON, resultDelegate)
  }

  fun imageRefRelease(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    releaseRef(paramsAsJSON, resultDelegate)
  }

  fun imageRefSaveImage(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    queueRefSave(paramsAsJSON, resultDelegate)
  }

  fun imageRefSerialize(
    licenseInfo: LicenseInfo,
    paramsAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    serializeRef(paramsAsJSON, resultDelegate)
  }

  /**
   * Takes no params JSON, so there is nothing to deserialize before the snapshot is taken.
   */
  fun makeSnapshot(
    licenseInfo: LicenseInfo,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    sendSnapshot(resultDelegate)
  }

  /**
   * Takes no params JSON and runs synchronously. Unlike the single-ref release, it catches its own
   * errors.
   */
  fun releaseAllImageRefs(
    licenseInfo: LicenseInfo,
    resultDelegate: SBResultDelegate,
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    releaseAllRefs(resultDelegate)
  }

  /**
   * Clears the referenced image on the wrapper's thread pool.
   */
  private fun queueRefClear(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    // Deserializing before execute means malformed JSON throws inside runFunction. Only a fully
    // parsed params object ever reaches the worker.
    val params = jsonObject.deserialize(SBImageRefClearParams::class.java)
    SBWrapper.threadPool.execute {
      clearRef(params, resultDelegate)
    }
  }

  private fun upgradeRefReference(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefDeserializeParams::class.java)
    val uuid = params.uniqueUUID

    // The library's return value is forwarded unchanged as the result. There is no try/catch, so
    // failures propagate to runFunction.
    val result = ImageRef.upgradeSerializedReference(uuid)
    resultDelegate.sendResultOnMainThread(result)
  }

  private fun queueRefEncode(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefEncodeImageParams::class.java)

    SBWrapper.threadPool.execute {
      encodeRefImage(params, resultDelegate)
    }
  }

  private fun queueRefFromEncodedBuffer(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefFromEncodedBufferParams::class.java)
    SBWrapper.threadPool.execute {
      refFromEncodedBuffer(params, resultDelegate)
    }
  }

  private fun queueRefFromFileUri(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefFromFileUriParams::class.java)
    // The uri string is parsed and reduced to its path part. If that part is null, InvalidPath
    // carries the original string, and only the extracted path is passed to the worker.
    val path = params.uri.toValidUri().path ?: throw SBWrapperError.InvalidPath(params.uri)

    SBWrapper.threadPool.execute {
      refFromFilePath(path, params, resultDelegate)
    }
  }

  private fun queueRefHibernate(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefHibernateParams::class.java)
    SBWrapper.threadPool.execute {
      hibernateRef(params, resultDelegate)
    }
  }

  private fun queueRefInfo(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefInfoParams::class.java)
    SBWrapper.threadPool.execute {
      sendRefInfo(params, resultDelegate)
    }
  }

  private fun releaseRef(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefReleaseParams::class.java)
    val uuid = params.uniqueUUID

    // Forwards whatever releaseStrongReference returns for this UUID, without a local catch.
    val result = ImageRef.releaseStrongReference(uuid)
    resultDelegate.sendResultOnMainThread(result)
  }

  private fun queueRefSave(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBImageRefSaveImageParams::class.java)
    // The save target arrives as a URI string and goes through the same null-path check as file
    // loading, again before anything is queued.
    val path = params.path.toValidUri().path ?: throw SBWrapperError.InvalidPath(params.path)

    SBWrapper.threadPool.execute {
      saveRefImage(params, resultDelegate, path)
    }
  }

  private fun serializeRef(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate,
  ) {
    val params = jsonObject.deserialize(SBImageRefSerializeParams::class.java)
    val uuid = params.uniqueUUID

    // Mirrors upgradeRefReference: it sends acquireSerializedReference's return value directly as
    // the result.
    val result = ImageRef.acquireSerializedReference(uuid)
    resultDelegate.sendResultOnMainThread(result)
  }

  private fun readImageData(
    jsonObject: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val params = jsonObject.deserialize(SBReadImageDataParams::class.java)

    // The ref built from the URI is closed by use even if encoding fails. getOrThrow turns a
    // failed Result into an exception. Base64.DEFAULT inserts line breaks into long output, unlike
    // the toBase64 helper used by encodeRefImage.
    val data = params.imageFileUri
      .toValidUri()
      .toImageRef()
      .use { imageRef ->
        Base64.encodeToString(imageRef.encodeImage().getOrThrow(), Base64.DEFAULT)
      }
    resultDelegate.sendResultOnMainThread(data)
  }

  private fun releaseAllRefs(resultDelegate: SBResultDelegate) {
    try {
      // Any error from the global release is caught and reported, so this call never throws back
      // into runFunction.
      ImageRef.releaseAllImages()
      resultDelegate.sendSuccessOnMainThread()
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun clearRef(params: SBImageRefClearParams, resultDelegate: SBResultDelegate) {
    // Construction gets its own try so a failure returns early. The second try then only covers
    // the operation and closing the handle.
    val imageRef = try {
      ImageRef(params.uniqueUUID, true)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        it.clear()
        resultDelegate.sendSuccessOnMainThread()
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun refFromFilePath(path: String, params: SBImageRefFromFileUriParams, resultDelegate: SBResultDelegate) {
    val imageRef = try {
      // fromPath may yield null, for example when nothing can be loaded from the path. That case
      // becomes InvalidPath and is reported through the same catch as a thrown error.
      ImageRef.fromPath(path, params.options) ?: throw SBWrapperError.InvalidPath(path)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        // serialize runs inside use, so the delegate receives the serialized form before the local
        // handle is closed.
        resultDelegate.sendResultOnMainThread(it.serialize())
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun refFromEncodedBuffer(params: SBImageRefFromEncodedBufferParams, resultDelegate: SBResultDelegate) {
    val imageRef = try {
      // The request's buffer is Base64 text decoded through ByteArrayJson.fromBase64. Bad encoding
      // fails here and is reported before any ref exists.
      ImageRef.fromEncodedBuffer(
        ByteArrayJson.fromBase64(params.buffer),
        params.options
      )
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        resultDelegate.sendResultOnMainThread(it.serialize())
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun hibernateRef(params: SBImageRefHibernateParams, resultDelegate: SBResultDelegate) {
    val imageRef = try {
      ImageRef(params.uniqueUUID, true)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        // Success is sent only after hibernate returns without throwing.
        it.hibernate()
        resultDelegate.sendSuccessOnMainThread()
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun sendRefInfo(params: SBImageRefInfoParams, resultDelegate: SBResultDelegate) {
    val imageRef = try {
      ImageRef(params.uniqueUUID, true)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        // info returns a Result. getOrThrow sends a failed lookup to the catch, and only a
        // successful info is converted to JSON.
        resultDelegate.sendResultOnMainThread(
          it.info().getOrThrow().toJson()
        )
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun saveRefImage(params: SBImageRefSaveImageParams, resultDelegate: SBResultDelegate, path: String) {
    val imageRef = try {
      ImageRef(params.uniqueUUID, true)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        // getOrThrow is needed because saveImage reports failure through its Result. Without it,
        // true would be sent even when nothing was written.
        it.saveImage(path, params.options).getOrThrow()
        resultDelegate.sendResultOnMainThread(true)
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun encodeRefImage(params: SBImageRefEncodeImageParams, resultDelegate: SBResultDelegate) {
    val imageRef = try {
      ImageRef(params.uniqueUUID, true)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
      return
    }
    try {
      imageRef.use {
        // Encoding options come from the request. The buffer goes back as Base64 text via the
        // SDK's toBase64 extension.
        val encodedBuffer = it.encodeImage(params.options).getOrThrow()
        resultDelegate.sendResultOnMainThread(encodedBuffer.toBase64())
      }
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }

  private fun sendSnapshot(resultDelegate: SBResultDelegate) {
    try {
      // The profiler snapshot is taken and converted with ToJsonConfiguration(false) on the
      // calling thread. An exception from either step becomes a failure callback.
      val result = GalleroSdkImageRefProfiler.makeSnapshot().toJson(ToJsonConfiguration(false))
      resultDelegate.sendResultOnMainThread(result)
    } catch (ex: Throwable) {
      resultDelegate.sendFailureOnMainThread(ex)
    }
  }
}

/*
 * Switches the camera to a mock source built from JSON arguments. camera runs applyMockCamera
 * inside SBWrapper.runFunction, which is given the license info and delegate. applyMockCamera
 * deserializes the image paths, assigns a mock view type to the shared
 * GalleroCameraViewConfigurationProvider and reports success on the main thread.
 */
package io.gallero.sdk_wrapper.operations.mock

import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBMock {

    fun camera(licenseInfo: LicenseInfo, argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) {
            applyMockCamera(argsAsJson, resultDelegate)
        }
    }

    private fun applyMockCamera(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val mockArgs = argsAsJson.deserialize(SBMockCameraArguments::class.java)
        val frameImagePath = mockArgs.frameImagePath
        val capturedImagePath = mockArgs.capturedImagePath

        // The mock setting is stored on a shared object rather than returned, so it outlives this
        // call.
        GalleroCameraViewConfigurationProvider.cameraViewType = (
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    override fun getFrameImagePath(): String = frameImagePath
                    // When no capture uri was given, the captured image reuses the frame image
                    // path.
                    override fun getCapturedImagePath(): String =
                        capturedImagePath ?: frameImagePath
                },
                mockArgs.refreshOnEachFrame,
                true,
                false,
                true
            )
        )
        SBResultDelegate.sendSuccessOnMainThread(delegate)
    }
}

/*
 * Holds mock camera arguments parsed from JSON and returns both stored uri strings normalized
 * through toValidUri; a null capture uri gives a null path.
 */
package io.gallero.sdk_wrapper.operations.mock

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.extensions.toValidUri

@Keep
data class SBMockCameraArguments(
  private var imageFileUri: String = "",
  private var captureFileUri: String? = null,
  var refreshOnEachFrame: Boolean = false
) {
  val capturedImagePath: String?
    get() = captureFileUri?.toValidUri()?.toString()
  val frameImagePath: String
    get() = imageFileUri.toValidUri().toString()
}

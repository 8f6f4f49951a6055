package io.gallero.sdk.camera

/**
 * CameraHost treats FILL_IN as full-bleed preview and FIT_IN as not.
 */
enum class CameraPreviewMode {
  FIT_IN,
  FILL_IN;
}

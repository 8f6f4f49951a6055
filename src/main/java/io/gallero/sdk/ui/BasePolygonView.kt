package io.gallero.sdk.ui

/**
 * Marks a view that draws polygons over the camera preview; camera views size and center it to
 * the preview.
 */
interface BasePolygonView

package io.gallero.sdk.ui.camera.util

/**
 * Gives the id of the finder view a camera view reads its finder rect from (View.NO_ID if none).
 */
interface FinderViewAttributeHandler {
    val finderViewId: Int
}

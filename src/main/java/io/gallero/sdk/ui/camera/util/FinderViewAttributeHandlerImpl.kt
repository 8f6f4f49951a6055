/*
 * Resolves the finder view id once, at construction, from the IGalleroCameraView styleable
 * attributes; the value stays fixed afterwards.
 */
package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.util.AttributeSet
import android.view.View

import io.gallero.sdk.base.R

/**
 * Reads finder_view_id from the camera view's XML attributes.
 */
class FinderViewAttributeHandlerImpl(context: Context, attrs: AttributeSet?) : FinderViewAttributeHandler {

    override val finderViewId: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IGalleroCameraView)
        try {
            finderViewId = typedArray.getResourceId(R.styleable.IGalleroCameraView_finder_view_id, View.NO_ID)
        } finally {
            // Recycling in finally frees the typed array even if the lookup throws.
            typedArray.recycle()
        }
    }
}

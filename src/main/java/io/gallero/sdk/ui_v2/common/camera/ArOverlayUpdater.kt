/*
 * Attaches the provided overlay view to a FrameLayout under viewId, or removes the child with that
 * id when the provider yields null.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.view.View
import android.widget.FrameLayout

class ArOverlayUpdater(
    val viewProvider: () -> View?,
    val viewId: Int,
) : Function1<View, Unit> {
    override fun invoke(updatedView: View) {
        updatedView as FrameLayout
        val view = viewProvider.invoke()
        // The same removal also runs when initIfNonExist returns null.
        if (view == null ||
            updatedView.findViewById<View?>(viewId).initIfNonExist {
                view.id = viewId
                updatedView.addView(view)
                view
            } == null
        ) {
            val existingView = updatedView.findViewById<View?>(viewId)
            if (existingView != null) {
                updatedView.removeView(existingView)
            }
        }
    }
}

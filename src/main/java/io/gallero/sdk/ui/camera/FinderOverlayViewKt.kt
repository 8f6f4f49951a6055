package io.gallero.sdk.ui.camera

import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.gallero.sdk.ui.IFinderViewController

/**
 * Automatically calculate finder overlay position and size to set view as TOP safe area.
 */
internal fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    // A view counts as measured only once it has been laid out and no new layout is pending;
    // before that its height may be zero or stale.
    val compositionFinished = view.isLaidOut && !view.isLayoutRequested

    if (compositionFinished) {
        setSafeAreaInset(top = view.height)
    } else {
        // The inset is applied on the first layout pass only, because the listener removes itself.
        // Later size changes of the view do not update the inset.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = view.height)
            }
        })
    }
}

/**
 * Automatically calculate finder overlay position and size to set view as TOP safe area.
 */
internal fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    // Same rule as the overlay variant: use the height now only if layout is complete, otherwise
    // wait for the next layout pass.
    if (view.isLaidOut && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = view.height)
            }
        })
    }
}

/**
 * Automatically calculate finder overlay position and size to set view as BOTTOM safe area.
 */
internal fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    val compositionFinished = view.isLaidOut && !view.isLayoutRequested

    // Shared by the immediate and the deferred path so that both pick the height the same way.
    fun setInsetAsViewBottomSafeArea(view: View) {
        // a bottom sheet contributes its peek height, any other view its full height
        val h = ((view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.peekHeight
            ?: view.height
        setSafeAreaInset(bottom = h)
    }

    if (compositionFinished) {
        setInsetAsViewBottomSafeArea(view)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed before the inset is set, so this runs at most once per call.
                v.removeOnLayoutChangeListener(this)
                setInsetAsViewBottomSafeArea(v)
            }
        })
    }
}


/**
 * Automatically calculate finder overlay position and size to set view as BOTTOM safe area.
 */
internal fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    val compositionFinished = view.isLaidOut && !view.isLayoutRequested

    // Shared by the immediate and the deferred path so that both pick the height the same way.
    fun setInsetAsViewBottomSafeArea(view: View) {
        // a bottom sheet contributes its peek height, any other view its full height
        val h = ((view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.peekHeight
            ?: view.height
        setSafeAreaInset(bottom = h)
    }

    if (compositionFinished) {
        setInsetAsViewBottomSafeArea(view)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setInsetAsViewBottomSafeArea(v)
            }
        })
    }
}

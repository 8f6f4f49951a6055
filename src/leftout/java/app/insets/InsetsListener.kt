/*
 * Implements a window insets listener whose `when` on `type` decides how incoming insets are used
 * and what goes back to the framework. Type 0 needs a FailureState target: it sets margins on the
 * container found for its host, rewrites the insets, then lets ViewCompat dispatch them to the
 * view. Type 1 hands the whole call to ReactSafeAreaView.a. Type 2 stores the keyboard bottom
 * inset on a BottomSheetState2, and every other type passes the insets to a WindowInsetsTarget;
 * both of these return the insets unchanged.
 */
package app.insets

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.l0_2
import androidx.core.view.m0_2
import androidx.core.view.n0_2
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import com.facebook.react.views.safeareaview.ReactSafeAreaView
import graphics.FinderRecalculation
import sheets.BottomSheetState2
import targets.WindowInsetsTarget
import views.ViewFinder

/**
 * Window insets listener whose behaviour is chosen by [type]; [target] is the object it works on.
 */
class InsetsListener(
    val type: Int,
    val target: Any?
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (type) {
            /**
             * Type 0: sets margins on the host's view from the system bar insets
             * and passes on adjusted insets.
             */
            0 -> {
                // The target must be a FailureState here; any other object throws
                // ClassCastException.
                val state = target as FailureState
                val origViewContainer = ViewFinder.findView(state.host)
                // Match-parent params (-1, -1) whose margins are filled below; they replace
                // whatever layout params the container already had.
                val bounds: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
                    /* width = */ -1,
                    /* height = */ -1,
                )
                val edgeToEdge = state.edgeToEdgeEnabled
                var top = 0
                // Each flag is true only when edge-to-edge is on and that bar is not translucent.
                val isTransparent = edgeToEdge && !state.statusBarTranslucent
                val isGlyph = edgeToEdge && !state.navigationBarTranslucent
                // finderRectResult is 0 only when isTransparent, so only then does the top margin
                // take the mask-519 top; for example, edge-to-edge on, an opaque status bar and a
                // top of 80 give a top margin of 80, else 0.
                val finderRectResult = if (isTransparent) 0 else 1
                val hasPaint = insets.getInsets(2)
                val preview = insets.getInsets(519)
                bounds.setMargins(
                    hasPaint.left,
                    if (finderRectResult != 0) 0 else preview.top,
                    hasPaint.right,
                    if (isGlyph) hasPaint.bottom else 0
                )
                // A missing container is skipped, but the insets are still rewritten and
                // dispatched below.
                if (origViewContainer != null) {
                    origViewContainer.layoutParams = bounds
                }
                val statusBarTranslucent = state.statusBarTranslucent
                val edgeToEdgeEnabled = state.edgeToEdgeEnabled
                val sdk = Build.VERSION.SDK_INT
                val result: WindowInsetsCompat
                // From SDK 30 the mask-519 insets are rebuilt before dispatch; below it the view
                // dispatches first and only the top is replaced afterwards.
                if (sdk >= 30) {
                    val systemBars = insets.getInsets(519)
                    val navigationBars = insets.getInsets(2)
                    val ime = insets.getInsets(8)
                    // top stays 0 when the status bar is translucent, so children then receive no
                    // top inset under mask 519.
                    if (!statusBarTranslucent) {
                        top = systemBars.top
                    }
                    // Bottom inset: the keyboard if shown, else the navigation bar
                    var bottom = ime.bottom
                    // With a keyboard bottom of 300 this stays 300; with 0 and a mask-2 bottom of
                    // 48 it becomes 48.
                    if (bottom <= 0) {
                        bottom = navigationBars.bottom
                    }
                    val builder: q0_2
                    // The builder class is picked by SDK level and seeded with the incoming
                    // insets.
                    if (sdk >= 34) {
                        builder = p0_2(insets)
                    } else if (sdk >= 31) {
                        builder = o0_2(insets)
                    } else if (sdk >= 30) {
                        builder = n0_2(insets)
                    } else if (sdk >= 29) {
                        builder = m0_2(insets)
                    } else {
                        builder = l0_2(insets)
                    }
                    // Mask 519 keeps its left and right, takes the computed top, and takes its own
                    // bottom under edge-to-edge or else the keyboard-or-navigation value.
                    builder.c(
                        519,
                        FinderRecalculation.of(
                            systemBars.left,
                            top,
                            systemBars.right,
                            if (edgeToEdgeEnabled) systemBars.bottom else bottom
                        )
                    )
                    val updated = builder.b()
                    // The rebuilt insets go to the view's own handling, and what that returns is
                    // this listener's result.
                    result = ViewCompat.onApplyWindowInsets(view, updated)
                } else {
                    // On this path top was never assigned, so a translucent status bar gets a top
                    // of 0 while the other sides stay as dispatched.
                    val applied = ViewCompat.onApplyWindowInsets(view, insets)
                    result = applied.replaceSystemWindowInsets(
                        applied.systemWindowInsetLeft,
                        if (!statusBarTranslucent) applied.systemWindowInsetTop else top,
                        applied.systemWindowInsetRight,
                        applied.systemWindowInsetBottom
                    )
                }
                return result
            }

            /**
             * Type 1: Safe area insets handling (React Native)
             */
            1 -> return ReactSafeAreaView.a(target as ReactSafeAreaView?, view, insets)

            2 -> {
                val state = target as BottomSheetState2
                // Only the bottom of mask 8 is kept; updatePosition(0f) is skipped while the sheet
                // is being dragged.
                state.keyboardHeight = insets.getInsets(8).bottom
                if (!state.dragging) state.updatePosition(0f)
                return insets
            }

            else -> {
                // Any type other than 0, 1 and 2 requires a WindowInsetsTarget.
                val task = target as WindowInsetsTarget
                task.updateInsets(insets)
                return insets
            }
        }
    }
}

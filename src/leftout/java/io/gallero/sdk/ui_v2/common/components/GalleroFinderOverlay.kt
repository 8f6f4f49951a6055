package io.gallero.sdk.ui_v2.common.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.core.view.children
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

@Composable
fun GalleroFinderOverlay(
    modifier: Modifier = Modifier.fillMaxSize(), configuration: IFinderConfiguration,
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // remember keeps one FinderCoreMath across recompositions, so the camera view and the drawing
    // code share the same instance.
    val math = remember { FinderCoreMath() }
    val view = LocalView.current
    // A constant key runs this once per entry into composition; if no camera view is found then,
    // the math is never attached.
    LaunchedEffect("finder_math_init") {
        // Hand the finder math to the camera view found below this view
        when (val cameraView = view.getCameraView()) {
            is GalleroCameraXView -> cameraView.setFinderCoreMath(math)
            is GalleroMockCameraView -> cameraView.setFinderCoreMath(math)
        }
    }
    DisposableEffect("finder_math_deinit") {
        // Detaching on dispose keeps the camera view from holding this math after the overlay
        // leaves composition.
        onDispose {
            view.getCameraView()?.apply {
                when (this) {
                    is GalleroCameraXView -> setFinderCoreMath(null)
                    is GalleroMockCameraView -> setFinderCoreMath(null)
                }
            }
        }
    }
    BoxWithConstraints(modifier = modifier) {
        val finderModifier = Modifier.fillMaxSize().drawBehind {
            // Nothing is drawn until the math holds a finder with positive width and height.
            if (math.recalculatedParams.width > 0f && math.recalculatedParams.height > 0f) {
                when (configuration) {
                    is AutoSnappingConfiguration -> autoSnappingFinder(this, configuration, math)
                    is BarcodeFinderConfiguration -> barcodeFinder(this, configuration, density, layoutDirection, math)
                    is DefaultFinderConfiguration -> defaultFinder(this, configuration, math)
                }
            }
        }
        Spacer(modifier = finderModifier)
    }
}

// Searches the children of this view, depth first, for the first camera view
private fun View.getCameraView(): View? {
    // A view that is not a ViewGroup has no children to search.
    val group = this as? ViewGroup ?: return null
    for (view in group.children.toList()) {
        if (view is GalleroCameraXView) {
            return view
        }

        if (view is GalleroMockCameraView) {
            return view
        }

        if (view is ViewGroup) {
            val cameraView = view.getCameraView()
            if (cameraView != null) {
                return cameraView
            }
        }
    }
    return null
}

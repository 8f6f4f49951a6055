/*
 * Renders the camera-permission screen as a centered column of optional parts: an icon in a
 * circle, a title, an explanation, a button that opens the permission settings, and a close
 * button. Each part appears only when its config in screen is marked visible. Colors come from
 * each config through colorOrPalette, and text styles come from the theme typography with the
 * config's shadow. In inspection mode the settings button gets a no-op handler, so previews never
 * reach a real Context.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * @suppress
 */
class CameraPermissionContent(
    val screen: CameraPermissionScreen,
    val onCloseClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // True when tooling such as a preview renders the composable. Below, this value decides
        // whether the settings button gets a real action.
        val isPreview = LocalInspectionMode.current

        Column(
            modifier = Modifier
                .fillMaxSize()
                .widthIn(max = 500.dp)
                .padding(horizontal = 16.dp)
                .safeDrawingPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // with(screen) lets the body read icon, the texts and the buttons straight from the
            // screen config.
            with(screen) {
                if (icon.visible) {
                    // A 100dp circle holds a 45dp icon. The icon has no content description, so
                    // accessibility services treat it as decorative.
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .background(iconBackground.colorOrPalette(), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_permission),
                            contentDescription = null,
                            modifier = Modifier.size(45.dp),
                            tint = icon.color.colorOrPalette()
                        )
                    }
                    // Each gap is a Spacer placed after its element, inside that element's if, so
                    // a hidden element also removes its gap.
                    Spacer(modifier = Modifier.height(24.dp))
                }
                if (enableCameraTitle.visible) {
                    // Titles longer than two lines are cut off with an ellipsis.
                    Text(
                        text = enableCameraTitle.textValue(),
                        color = enableCameraTitle.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = LocalGalleroTheme.current.typography.h2.withShadow(enableCameraTitle)
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }
                if (enableCameraExplanation.visible) {
                    // The explanation may take up to five lines before it is ellipsized.
                    Text(
                        text = enableCameraExplanation.textValue(),
                        color = enableCameraExplanation.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 5,
                        style = LocalGalleroTheme.current.typography.body2.withShadow(enableCameraExplanation)
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }
                if (enableCameraButton.visible) {
                    // This is null in preview mode. Otherwise it is a remembered lambda that opens
                    // the permission settings.
                    val onClickLambda = onClickLambda(isPreview)

                    // Because height(48dp) comes before fillMaxSize, the button keeps a height of
                    // 48dp and stretches across the column's width.
                    GalleroButton(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxSize(),
                        config = enableCameraButton,
                        // In preview mode the button does nothing
                        onClick = onClickLambda ?: remember { {} },
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                }
                // The close button is the last element, so no Spacer follows it.
                if (closeButton.visible) {
                    GalleroButton(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxSize(),
                        config = closeButton,
                        onClick = onCloseClick,
                    )
                }
            }
        }
    }

    /**
     * Returns null in inspection mode so the caller can put a no-op in its place. Otherwise it
     * reads the application context rather than the activity. The remember has no keys, so the
     * lambda keeps the context it captured on the first composition.
     */
    @Composable
    private fun onClickLambda(isPreview: Boolean): (() -> Unit)? = if (!isPreview) {
        val ctx = LocalContext.current.applicationContext

        remember {
            { openPermissionSettings(ctx) }
        }
    } else null
}

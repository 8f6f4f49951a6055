/*
 * Shows the camera-permission screen and gives a helper that opens this app's system settings
 * page. GalleroCameraPermissionView sets padding, background and scrolling, then hands the screen
 * configuration and close callback to PermissionView. PermissionView maps the configured status
 * bar mode onto the system bar, and the permission content is drawn inside it. The previews change
 * one shared default configuration and render it.
 */
package io.gallero.sdk.ui_v2.common.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode

@Composable
fun GalleroCameraPermissionView(
    modifier: Modifier = Modifier,
    permissionConfig: CameraPermissionScreen,
    bottomPadding: Dp = 0.dp,
    onClose: () -> Unit
) {
    // The bottom padding comes before the background, so the padded strip is not painted: with
    // bottomPadding 56.dp the lowest 56dp stays uncovered. Vertical scroll lets the content move
    // when it is taller than the view.
    Box(
        modifier = modifier
            .padding(bottom = bottomPadding)
            .background(permissionConfig.background.colorOrPalette(), RectangleShape)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        PermissionView(permissionConfig, onClose)
    }
}

@Composable
private fun PermissionView(screen: CameraPermissionScreen, onClose: () -> Unit) {

    // The status bar is always transparent. DARK gives lightStatusBars = true, and every mode
    // except HIDDEN keeps the bar visible.
    GalleroSystemBar(
        statusBarColor = Color.Transparent,
        lightStatusBars = screen.statusBarMode == StatusBarMode.DARK,
        statusBarVisible = screen.statusBarMode != StatusBarMode.HIDDEN
    ) {

        // CameraPermissionContent returns a composable lambda, which is called right away so that
        // it emits inside the system bar's content.
        CameraPermissionContent(screen, onClose)()
    }
}

/**
 * The settings activity is started from whatever Context is passed in, which need not be an
 * Activity.
 */
fun openPermissionSettings(context: Context) {
    // The package URI points the settings screen at this app's own details page, built from
    // context.packageName.
    val intent = Intent(
        "android.settings.APPLICATION_DETAILS_SETTINGS",
        Uri.fromParts("package", context.packageName, null)
    )
    // Starting an activity from a Context that is not an Activity throws unless NEW_TASK is set.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

@Preview
@Composable
private fun PermissionViewPreview() {
    // Both previews change this same object. Any visibility flag that one preview does not set
    // keeps the value the object already holds.
    val conf = defaultPermissionConfig
    conf.icon.visible = true
    conf.enableCameraTitle.visible = true
    conf.enableCameraExplanation.visible = true
    conf.enableCameraButton.visible = true
    conf.closeButton.visible = true
    GalleroCameraPermissionView(modifier = Modifier.fillMaxSize(), permissionConfig = conf, onClose = {})
}

@Preview
@Composable
private fun PermissionViewPreviewPartial() {
    val conf = defaultPermissionConfig
    conf.icon.visible = false
    conf.enableCameraTitle.visible = false
    conf.enableCameraExplanation.visible = false
    GalleroCameraPermissionView(modifier = Modifier.fillMaxSize(), permissionConfig = conf, onClose = {})
}

/**
 * Built once when the file loads. It sets only texts and colors, and visibility is left to the
 * previews.
 */
private val defaultPermissionConfig = CameraPermissionScreen().apply {
    enableCameraTitle.apply {
        this.text = "Enable Camera Permissions"
        this.color = GalleroColor(Color.Black)
    }
    enableCameraExplanation.apply {
        this.text = "Gallero SDK needs access to your camera to scan documents."
        this.color = GalleroColor(Color.DarkGray)
    }
    enableCameraButton.apply {
        this.text = "Enable Permissions"
        this.foreground = ForegroundStyle().apply {
            this.color = GalleroColor(Color.White)
        }
        this.background = BackgroundStyle().apply {
            this.fillColor = GalleroColor(Color.Red)
            this.strokeWidth = 0.0
        }
    }
    closeButton.apply {
        this.text = "Close"
        this.background = BackgroundStyle().apply {
            this.fillColor = GalleroColor(Color.Transparent)
            this.strokeColor = GalleroColor(Color.Transparent)
            this.strokeWidth = 0.0
        }
        this.foreground = ForegroundStyle().apply {
            this.color = GalleroColor(Color.Red)
        }
    }
}

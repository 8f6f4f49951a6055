/*
 * Compose dp sizes for action bars, bottom guidance bounds, corner radii and hint content, read as
 * Constants.Ui members without any instance.
 */
package io.gallero.sdk.ui_v2.common

import androidx.compose.ui.unit.dp

/**
 * Sizes shared by the screens.
 */
object Constants {
    object Ui {
        val actionBarHeight = 56.dp
        val actionBarSheetPadding = 16.dp
        val bottomGuidanceMinSize = 64.dp
        val bottomGuidanceMaxSize = 128.dp
        val bottomSheetCornerRadius = 16.dp
        val defaultCornerRadius = 8.dp
        val hintContentSize = 48.dp
    }
}

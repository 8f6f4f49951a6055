/*
 * Holds an alert's configuration, its alignment, a lock flag and the callbacks of its ok, action
 * and cancel buttons, each a no-op by default. Content draws the alert wired to those three
 * callbacks.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val dialogAlignment: Alignment = Alignment.Companion.Center,
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = {},
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {}
) {
    /** The alert of this handler, with its button callbacks. */
    @Composable
    fun Content() {
        GalleroAlert(
            config = config,
            okClick = okButtonClick,
            actionClick = actionButtonClick,
            cancelClick = cancelButtonClick
        )
    }
}

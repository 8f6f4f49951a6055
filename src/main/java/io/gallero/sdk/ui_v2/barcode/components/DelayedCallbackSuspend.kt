package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

// Requests focus, then shows the keyboard after a short delay.
internal class DelayedCallbackSuspend(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) {
    suspend operator fun invoke() {
        focusRequester.requestFocus()
        // The keyboard is shown 100 ms after the focus request. With a null controller, only focus
        // is requested.
        delay(100)
        keyboardController?.show()
    }
}

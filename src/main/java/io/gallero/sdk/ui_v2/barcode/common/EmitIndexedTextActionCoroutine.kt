package io.gallero.sdk.ui_v2.barcode.common

internal class EmitIndexedTextActionCoroutine(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val text: String,
    private val count: Int
) {
    suspend operator fun invoke() {
        // Wraps the text and count into one IndexedTextAction on the view model's actions stream.
        viewModel.actions.emit(IndexedTextAction(text, count))
    }
}

package io.gallero.sdk.ui_v2.barcode.common

/**
 * Combines the sheet and dialog state: true only while the sheet is expanded,
 * no dialog is set and no dialog is showing.
 */
internal class DialogDismissPredicate {
    operator fun invoke(
        sheetExpanded: Boolean,
        dialogShowing: Boolean,
        dialog: FindAndPickUseCaseViewModel.FindAndPickDialog
    ): Boolean {
        // Only the None value counts as no dialog; any other dialog value yields false even when
        // nothing is showing.
        val dismiss = sheetExpanded && dialog == FindAndPickUseCaseViewModel.None && !dialogShowing
        return dismiss
    }
}

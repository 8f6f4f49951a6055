package io.gallero.sdk.ui_v2.barcode.common.model

/** The count editor's subject: the barcode's uuid, its current count and (find and pick) the expected count. */
data class ManualEditDialogData(
    val uuid: String,
    val count: Int,
    val expectedCount: Int = 0,
)

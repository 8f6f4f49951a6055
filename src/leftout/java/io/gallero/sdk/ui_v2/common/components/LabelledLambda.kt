/*
 * Acts as a semantics block: invoking it passes the stored label and receiver to one of four
 * helpers chosen by kind, and any kind other than 0, 1 or 2 goes to the snap-button helper.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p1.s_2

/**
 * @suppress
 */
class LabelledLambda(
    private val label: String,
    private val kind: Int,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> applyTitleSemantics(label, semantics)
            1 -> applySubtitleSemantics(label, semantics)
            2 -> s_2.d(label, semantics)
            else -> applySnapButtonSemantics(label, semantics)
        }
    }
}

/*
 * Wraps state.animateTo(targetValue) in a suspending lambda that a coroutine scope can launch.
 */
package io.gallero.sdk.ui_v2.common.components

import kotlinx.coroutines.CoroutineScope

fun animateToValue(state: BottomSheetState, targetValue: BottomSheetValue): suspend CoroutineScope.() -> Unit = {
    state.animateTo(targetValue)
}

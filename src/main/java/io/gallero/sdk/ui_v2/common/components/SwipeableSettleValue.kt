/*
 * Wraps state.settle(velocity) in a suspending lambda for a coroutine scope.
 */
package io.gallero.sdk.ui_v2.common.components

import kotlinx.coroutines.CoroutineScope

internal fun settleValue(state: SwipeableV2State<*>, velocity: Float): suspend CoroutineScope.() -> Unit = {
    state.settle(velocity)
}

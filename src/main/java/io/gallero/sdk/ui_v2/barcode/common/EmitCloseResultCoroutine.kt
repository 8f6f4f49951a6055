/*
 * Forwards any Result variant to the find-and-pick view model's _closeAction stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

internal suspend fun emitCloseResultCoroutine(receiver: FindAndPickUseCaseViewModel, result: Result<*>) {
    receiver._closeAction.emit(result)
}

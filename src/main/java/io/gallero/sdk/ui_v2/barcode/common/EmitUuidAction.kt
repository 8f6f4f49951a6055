/*
 * Suspending helper that emits a SearchQueryAction with the uuid fixed at construction to the
 * model's actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class EmitUuidAction(private val model: FindAndPickUseCaseViewModel, private val uuid: String)  {

    suspend fun emitSearchQuery() {
        model.actions.emit(SearchQueryAction(uuid))
    }

}

package io.gallero.sdk.ui_v2.common.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * This interface is used to provide the coroutine dispatchers.
 */
interface IDispatchersProvider {

    /**
     * Dispatcher provider for the main/UI thread
     */
    val main: CoroutineContext

    /**
     * Dispatcher provider for the background thread i.e. Dispatchers.Default
     */
    val background: CoroutineContext


    /**
     * Dispatcher provider for the IO thread
     */
    val io: CoroutineContext
}

/*
 * Supplies the standard kotlinx dispatchers: Main for UI work, Default for CPU work, IO for
 * blocking calls.
 */
package io.gallero.sdk.ui_v2.common.coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class DispatchersProvider : IDispatchersProvider {
    override val main: CoroutineContext = Dispatchers.Main
    override val background: CoroutineContext = Dispatchers.Default
    override val io: CoroutineContext = Dispatchers.IO
}

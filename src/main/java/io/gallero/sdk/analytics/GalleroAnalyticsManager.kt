/*
 * A process-wide singleton that hands each tracked event first to registered callback subscribers
 * and then to collectors of a shared flow.
 */
package io.gallero.sdk.analytics

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

object GalleroAnalyticsManager: IGalleroAnalyticsManager, IGalleroAnalyticsTracker {
    /**
     * The flow replays nothing, so late collectors miss earlier events, and emit suspends only
     * when 100 events are waiting on slow collectors.
     */
    private  val events = MutableSharedFlow<AnalyticsEvent>(0, 100)
    override val analyticsEvents: Flow<AnalyticsEvent> = events


    @JvmField
    val eventHandlers: MutableList<AnalyticsSubscriber> = CopyOnWriteArrayList()
    override suspend fun registerEvent(event: AnalyticsEvent) {
        // subscribers are notified on the main thread before the event is emitted
        withContext(Dispatchers.Main) {
            eventHandlers.forEach { it.onEvent(event) }
        }
        events.emit(event)
    }

    override fun subscribeToEvents(eventHandler: AnalyticsSubscriber) {
        this.eventHandlers.add(eventHandler)
    }

    override fun unsubscribe(eventHandler: AnalyticsSubscriber) {
        this.eventHandlers.remove(eventHandler)
    }

}

package io.gallero.sdk.analytics

/**
 * Receives the events registered with [GalleroAnalyticsManager], on the main thread.
 */
fun interface AnalyticsSubscriber {
    fun onEvent(event: AnalyticsEvent)
}

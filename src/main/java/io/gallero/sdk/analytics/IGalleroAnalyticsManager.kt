/*
 * Consumer side of analytics: register callback subscribers or collect events as a flow.
 */
package io.gallero.sdk.analytics

import kotlinx.coroutines.flow.Flow

interface IGalleroAnalyticsManager {
    fun subscribeToEvents(eventHandler: AnalyticsSubscriber)
    fun unsubscribe(eventHandler: AnalyticsSubscriber)
    val analyticsEvents : Flow<AnalyticsEvent>

}

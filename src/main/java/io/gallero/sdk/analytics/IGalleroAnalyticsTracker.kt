/*
 * Producer side of analytics: events are reported through one suspending call.
 */
package io.gallero.sdk.analytics

interface IGalleroAnalyticsTracker {
    suspend fun registerEvent(event: AnalyticsEvent)
}

/*
 * Registers an analytics event and checks that it reaches both a callback subscriber and the
 * shared analyticsEvents flow, and that an unsubscribed callback gets nothing more.
 * Dispatchers.Main is replaced by an unconfined test dispatcher on the test scheduler, so delivery
 * runs eagerly. The finally block restores Main even when an assertion fails.
 */
package io.gallero.sdk.analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class GalleroAnalyticsManagerTest {

    @Test
    fun registeredEventReachesSubscribersAndFlowUntilUnsubscribed() = runTest(UnconfinedTestDispatcher()) {
        Dispatchers.setMain(UnconfinedTestDispatcher(testScheduler))
        try {
            val received = mutableListOf<AnalyticsEvent>()
            val subscriber = AnalyticsSubscriber { received += it }
            GalleroAnalyticsManager.subscribeToEvents(subscriber)
            // With the unconfined dispatcher, async runs up to its suspension at once, so first()
            // is already collecting before the first event is registered.
            val fromFlow = async { GalleroAnalyticsManager.analyticsEvents.first() }
            val event = AnalyticsEvent("feature", "category", "name")

            GalleroAnalyticsManager.registerEvent(event)
            GalleroAnalyticsManager.unsubscribe(subscriber)
            GalleroAnalyticsManager.registerEvent(AnalyticsEvent("feature", "category", "other"))

            // The second event was registered after unsubscribe, so the list holds only the first.
            assertEquals(listOf(event), received)
            assertEquals(event, fromFlow.await())
        } finally {
            Dispatchers.resetMain()
        }
    }
}

/*
 * Checks that GalleroCameraXView, shown in a Robolectric activity with no camera available, still
 * reports a picture request when takePicture is called. It then reports that the request was
 * cancelled, telling its CameraTakePictureCallback both events in that order.
 */
package io.gallero.sdk.ui.camera

import android.app.Application
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.show
import io.gallero.sdk.ui.camera.mock.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroCameraXViewTest {

    @Test
    fun withoutACameraAPictureRequestIsCancelled() {
        val activity = startedActivity()
        val view = GalleroCameraXView(activity)
        activity.show(view)
        // Half a second of main-looper time lets the view run what it posted on being attached
        // before a picture is asked for.
        idleFor(500)
        val told = mutableListOf<String>()
        view.addTakePictureCallback(object : CameraTakePictureCallback {
            override fun onTakePictureRequested() {
                told += "requested"
            }

            override fun onTakePictureCancelled() {
                told += "cancelled"
            }
        })

        view.takePicture(true)

        assertEquals(listOf("requested", "cancelled"), told)
    }
}

package io.gallero.sdk.ui.camera.mock

import android.graphics.Bitmap
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.MockCameraResourceProvider
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Writes the bitmap as a PNG file in the activity's cache dir. */
internal fun ComponentActivity.writePng(bitmap: Bitmap, name: String): String =
    File(cacheDir, name).also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path

internal fun mockCameraType(frameImagePath: String, capturedImagePath: String? = null) = CameraViewType.Mock(
    object : MockCameraResourceProvider {
        override fun getFrameImagePath() = frameImagePath
        override fun getCapturedImagePath() = capturedImagePath
    }
)

internal fun startedActivity(): ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

/** Shows the view full-screen in the activity. */
internal fun ComponentActivity.show(view: ViewGroup) {
    setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

internal fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

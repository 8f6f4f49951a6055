package io.gallero.sdk.ui.camera.mock

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasClickAction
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

/** A white 600x400 image with a QR code (left) and, if given, a Code 128 barcode (right). */
internal fun barcodesImage(qrText: String, code128Text: String? = null): Bitmap =
    Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        fun draw(text: String, format: BarcodeFormat, x: Int, y: Int, width: Int, height: Int) {
            val matrix = MultiFormatWriter().encode(text, format, width, height)
            for (i in 0 until matrix.width) for (j in 0 until matrix.height) if (matrix[i, j]) setPixel(x + i, y + j, Color.BLACK)
        }
        draw(qrText, BarcodeFormat.QR_CODE, 20, 80, 240, 240)
        if (code128Text != null) draw(code128Text, BarcodeFormat.CODE_128, 300, 140, 280, 120)
    }

/** A white 640x320 image with two QR codes side by side: "first QR" (left) and "second QR" (right). */
internal fun twoQrCodes(): Bitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).apply {
    eraseColor(Color.WHITE)
    listOf("first QR" to 20, "second QR" to 340).forEach { (text, x) ->
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 280, 280)
        for (i in 0 until matrix.width) for (j in 0 until matrix.height) if (matrix[i, j]) setPixel(x + i, 20 + j, Color.BLACK)
    }
}

/** The top bar's cancel button (an icon without a description): the clickable nearest the screen's top. */
internal fun SemanticsNodeInteractionsProvider.onTopBarCancel() = onAllNodes(hasClickAction()).let { nodes ->
    nodes[nodes.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index]
}

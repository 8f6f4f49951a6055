/*
 * Tests ImageRef on a 40x20 PNG whose left half is red and right half blue, so the position of
 * each colour shows whether rotation and cropping moved pixels correctly. Images live in a static
 * pool, so each test starts by releasing all images. One test follows reference counts through the
 * pool using the profiler's snapshots. The other tests cover loading, rotating, cropping, saving
 * as JPEG and reloading, and serializing an image so it can be read back after its handle is
 * closed.
 */
package io.gallero.sdk.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageRefTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun emptyPool() = ImageRef.releaseAllImages()

    /** 40x20: red left half, blue right half. */
    private fun pngFile(): File {
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.RED)
            drawRect(20f, 0f, 40f, 20f, Paint().apply { color = Color.BLUE })
        }
        // TemporaryFolder.newFile throws if the file already exists, so each test calls this only
        // once. The last test reads in.png back by that name.
        return tmp.newFile("in.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun loadRotateCropSaveAsJpegAndLoadBack() {
        val ref = ImageRef.fromPath(pngFile().path)!!
        val info = ref.info().getOrThrow()
        assertEquals(40, info.width)
        assertEquals(20, info.height)

        val manipulator = GalleroSdkImageManipulator.create()
        // Rotation returns a new image, so the crop below still works on the unrotated 40x20 ref.
        val rotated = manipulator.rotate(ref, ImageRotation.CLOCKWISE_90).getOrThrow().toBitmap().getOrThrow()
        assertEquals(20, rotated.width)
        assertEquals(40, rotated.height)
        // Clockwise, the red left half ends up on top.
        assertEquals(Color.RED, rotated.getPixel(10, 5))
        assertEquals(Color.BLUE, rotated.getPixel(10, 35))

        // RectF(15, 5, 35, 15) spans x 15 to 35 and crosses the colour boundary at x 20. In the
        // 20x10 result, x 0 to 4 is red and x 5 to 19 is blue.
        val cropped = manipulator.cropRect(ref, RectF(15f, 5f, 35f, 15f)).getOrThrow()
        val croppedBitmap = cropped.toBitmap().getOrThrow()
        assertEquals(20, croppedBitmap.width)
        assertEquals(10, croppedBitmap.height)
        assertEquals(Color.RED, croppedBitmap.getPixel(2, 5))
        assertEquals(Color.BLUE, croppedBitmap.getPixel(10, 5))

        val jpeg = File(tmp.root, "out.jpg")
        cropped.saveImage(jpeg.path).getOrThrow()
        // A JPEG file begins with the bytes FF D8.
        assertTrue(jpeg.readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte()))
        val loaded = ImageRef.fromPath(jpeg.path)!!.toBitmap().getOrThrow()
        assertEquals(20, loaded.width)
        assertEquals(10, loaded.height)
        // JPEG is lossy, so colours are checked against thresholds. (2, 5) comes from original x
        // 17 (red) and (17, 5) from original x 32 (blue).
        assertTrue(Color.red(loaded.getPixel(2, 5)) > 200 && Color.blue(loaded.getPixel(17, 5)) > 200)
    }

    @Test
    fun serializedImageSurvivesItsHandleAndHibernation() {
        val ref = ImageRef.fromPath(pngFile().path)!!
        ref.hibernate()
        val serialized = ref.serialize()
        // Once the handle is closed, deserialize must rebuild the image from the serialized form
        // alone, even though the image was hibernated before serializing.
        ref.close()

        val back = ImageRef.deserialize(serialized)
        val bitmap = back.toBitmap().getOrThrow()
        assertEquals(40, bitmap.width)
        // (30, 10) lies in the blue right half.
        assertEquals(Color.BLUE, bitmap.getPixel(30, 10))
    }

    @Test
    fun releasingEmptiesThePoolSnapshot() {
        val ref = ImageRef.fromPath(pngFile().path)!!
        // Exactly one profile, because the pool was emptied before the test.
        val profile = GalleroSdkImageRefProfiler.makeSnapshot().imageRefProfiles.single()
        assertEquals(ref.uniqueId.toString(), profile.refInfo.uniqueId)
        assertEquals(1, profile.refInfo.strongReferences)

        // A serialized reference is taken before the strong one is closed, which keeps the pool
        // entry alive.
        ImageRef.acquireSerializedReference(ref.uniqueId)
        ref.close()
        // The serialized reference still holds the image.
        assertEquals(1, GalleroSdkImageRefProfiler.makeSnapshot().imageRefProfiles.size)
        // Upgrading turns the serialized reference into a strong one. Releasing that strong
        // reference drops the last hold, which empties the snapshot.
        assertTrue(ImageRef.upgradeSerializedReference(ref.uniqueId))
        assertTrue(ImageRef.releaseStrongReference(ref.uniqueId))
        assertTrue(GalleroSdkImageRefProfiler.makeSnapshot().imageRefProfiles.isEmpty())

        // The lazily loaded image is never closed, so releaseAllImages is what must drop it.
        ImageRef.fromEncodedBuffer(File(tmp.root, "in.png").readBytes(), BufferImageLoadOptions(BufferLoadMode.LAZY))
        ImageRef.releaseAllImages()
        // Total memory must be 0 after releaseAllImages, even though the lazy image was never
        // released on its own.
        assertEquals(0L, GalleroSdkImageRefProfiler.makeSnapshot().totalMemoryConsumption)
        assertTrue(GalleroSdkImageRefProfiler.makeSnapshot().imageRefProfiles.isEmpty())
    }
}

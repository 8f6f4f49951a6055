package io.gallero.sdk.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.Result
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import io.gallero.sdk.utils.RefCountedObjectProfile
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID

/**
 * A handle on an image held in the process-wide image pool under [uniqueId].
 *
 * The pool counts strong references (open handles, and those that [upgradeSerializedReference]
 * hands out and [releaseStrongReference] gives back) and serialized references (taken by [serialize] and
 * [acquireSerializedReference], turned into strong ones by [deserialize] and
 * [upgradeSerializedReference]). An image leaves the pool when both counts reach zero.
 *
 * @param acquireStrongReference whether this handle takes a strong reference that [close] gives
 * back.
 */
class ImageRef(val uniqueId: UUID, acquireStrongReference: Boolean) : Parcelable, AutoCloseable {

    private var holdsReference = acquireStrongReference

    init {
        synchronized(pool) {
            val entry = pool[uniqueId] ?: throw Result.InvalidImageRefError("No image with id $uniqueId")
            if (acquireStrongReference) entry.strongReferences++
        }
    }

    /** Width, height and the byte size of the decoded pixels. */
    fun info(): Result<ImageInfo> = withEntry { entry ->
        val bitmap = entry.bitmap
        if (bitmap != null) {
            Result.Success(ImageInfo(bitmap.height, bitmap.width, bitmap.width * bitmap.height * 4))
        } else {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            entry.encoded?.let { BitmapFactory.decodeByteArray(it, 0, it.size, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                Result.InvalidDataError("Image $uniqueId holds no decodable image")
            } else {
                Result.Success(ImageInfo(bounds.outHeight, bounds.outWidth, bounds.outWidth * bounds.outHeight * 4))
            }
        }
    }

    /** A copy of the image's pixels. */
    fun toBitmap(): Result<Bitmap> = withBitmap { Result.Success(it.copy(Bitmap.Config.ARGB_8888, true)) }

    /** The image encoded as JPEG or PNG. A quality of -1 means [DEFAULT_QUALITY]. */
    fun encodeImage(options: EncodeImageOptions = EncodeImageOptions.default()): Result<ByteArray> = withBitmap { bitmap ->
        val format = if (options.format == EncodingFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val stream = ByteArrayOutputStream()
        if (bitmap.compress(format, if (options.quality < 0) DEFAULT_QUALITY else options.quality, stream)) {
            Result.Success(stream.toByteArray())
        } else {
            Result.InvalidDataError("Image $uniqueId could not be encoded")
        }
    }

    /** Writes the image to [path], as PNG for a ".png" path and as JPEG otherwise. */
    fun saveImage(path: String, options: SaveImageOptions = SaveImageOptions()): Result<Unit> {
        val format = if (path.endsWith(".png", ignoreCase = true)) EncodingFormat.PNG else EncodingFormat.JPEG
        val encoded = when (val result = encodeImage(EncodeImageOptions(format = format))) {
            is Result.Success -> result.data
            is Result.Failure -> return result
        }
        return try {
            openOutput(File(path), options.encryptionMode).use { it.write(encoded) }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.IoError(e.message ?: "Could not save image to $path")
        }
    }

    /** Frees the decoded pixels and keeps the image encoded (PNG) until it is used again. */
    fun hibernate() {
        withEntry { entry ->
            val bitmap = entry.bitmap
            if (bitmap != null) {
                if (entry.encoded == null) {
                    entry.encoded = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
                }
                entry.bitmap = null
            }
            Result.Success(Unit)
        }
    }

    /** Frees the pixels and the hibernation data: the image is gone, its id stays in the pool. */
    fun clear() {
        withEntry { entry ->
            entry.bitmap = null
            entry.encoded = null
            Result.Success(Unit)
        }
    }

    /** Takes a serialized reference and returns the string that [deserialize] turns back into a ref. */
    fun serialize(): String = acquireSerializedReference(uniqueId)

    fun toJson(mode: ImageSerializationMode = ImageSerializationMode.REFERENCE): JSONObject = JSONObject().also {
        when (mode) {
            ImageSerializationMode.REFERENCE -> it.put("uniqueId", serialize())
            ImageSerializationMode.BUFFER -> it.put("buffer", encodeImage().getOrThrow().toBase64())
        }
    }

    /** Gives back this handle's strong reference; later calls do nothing. */
    override fun close() {
        if (!holdsReference) return
        holdsReference = false
        releaseStrongReference(uniqueId)
    }

    override fun equals(other: Any?): Boolean = other is ImageRef && other.uniqueId == uniqueId

    override fun hashCode(): Int = uniqueId.hashCode()

    override fun toString(): String = "ImageRef($uniqueId)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serialize())
    }

    private fun <T> withEntry(block: (Entry) -> Result<T>): Result<T> = synchronized(pool) {
        val entry = pool[uniqueId] ?: return Result.InvalidImageRefError("Image $uniqueId was released")
        block(entry)
    }

    private fun <T> withBitmap(block: (Bitmap) -> Result<T>): Result<T> = withEntry { entry ->
        val bitmap = entry.bitmap ?: entry.encoded?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (bitmap == null) {
            Result.InvalidDataError("Image $uniqueId holds no decodable image")
        } else {
            // Once decoded, the encoded form is dropped so the pool holds one copy of the image.
            entry.bitmap = bitmap
            entry.encoded = null
            block(bitmap)
        }
    }

    private class Entry(
        var bitmap: Bitmap?,
        var encoded: ByteArray?,
        val source: ImageSource,
    ) {
        val timestampCreated = System.currentTimeMillis()
        var strongReferences = 0
        var serializedReferences = 0
    }

    companion object CREATOR : Parcelable.Creator<ImageRef> {
        /** Quality used when encoding with a quality of -1. */
        const val DEFAULT_QUALITY = 90

        private val pool = LinkedHashMap<UUID, Entry>()

        private var storageCryptingProvider: CoreStreamProvider? = null

        override fun createFromParcel(parcel: Parcel): ImageRef = deserialize(parcel.readString()!!)

        override fun newArray(size: Int): Array<ImageRef?> = arrayOfNulls(size)

        private fun register(bitmap: Bitmap?, encoded: ByteArray?, source: ImageSource): ImageRef {
            val id = UUID.randomUUID()
            synchronized(pool) { pool[id] = Entry(bitmap, encoded, source) }
            return ImageRef(id, true)
        }

        /** A ref on a copy of [bitmap]; a null bitmap gives a ref without an image. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap?): ImageRef =
            register(bitmap?.copy(Bitmap.Config.ARGB_8888, true), null, ImageSource(ImageSource.Type.BITMAP))

        /** Reads and decodes the image file at [path]; null when it is missing or not an image. */
        @JvmStatic
        fun fromPath(path: String, options: PathImageLoadOptions = PathImageLoadOptions()): ImageRef? {
            val file = File(path)
            if (!file.exists()) return null
            val bytes = openInput(file, options.encryptionMode).use { it.readBytes() }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            return register(bitmap, null, ImageSource(ImageSource.Type.FILE, file.absolutePath))
        }

        /**
         * A ref on an encoded (JPEG, PNG, ...) image. A buffer that does not decode gives a ref
         * without an image, whose [info] and [toBitmap] fail.
         */
        @JvmStatic
        fun fromEncodedBuffer(buffer: ByteArray, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef =
            if (options.loadMode == BufferLoadMode.LAZY) {
                register(null, buffer.copyOf(), ImageSource(ImageSource.Type.BUFFER))
            } else {
                register(BitmapFactory.decodeByteArray(buffer, 0, buffer.size), null, ImageSource(ImageSource.Type.BUFFER))
            }

        /** As [fromEncodedBuffer] with the [buffer]'s remaining bytes (e.g. a camera image plane). */
        @JvmStatic
        fun fromEncodedBuffer(buffer: ByteBuffer, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef =
            fromEncodedBuffer(ByteArray(buffer.remaining()).also { buffer.duplicate().get(it) }, options)

        @JvmStatic
        fun fromInputStream(stream: InputStream): ImageRef = fromEncodedBuffer(stream.readBytes())

        /** A ref on a camera preview frame in NV21 (a Y plane, then interleaved V/U at half resolution). */
        @JvmStatic
        fun fromNv21(nv21: ByteArray, width: Int, height: Int): ImageRef {
            val pixels = IntArray(width * height)
            val frameSize = width * height
            for (row in 0 until height) {
                for (col in 0 until width) {
                    val y = (nv21[row * width + col].toInt() and 0xff) - 16
                    val uvIndex = frameSize + (row shr 1) * width + (col and 1.inv())
                    val v = (nv21[uvIndex].toInt() and 0xff) - 128
                    val u = (nv21[uvIndex + 1].toInt() and 0xff) - 128
                    val y1192 = 1192 * maxOf(y, 0)
                    val r = ((y1192 + 1634 * v) shr 10).coerceIn(0, 255)
                    val g = ((y1192 - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                    val b = ((y1192 + 2066 * u) shr 10).coerceIn(0, 255)
                    pixels[row * width + col] = Color.rgb(r, g, b)
                }
            }
            val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
            return register(bitmap, null, ImageSource(ImageSource.Type.NV21))
        }

        /** Reads what [toJson] wrote: a reference by "uniqueId" or an encoded "buffer". */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): ImageRef =
            if (source.containsKey("buffer")) {
                fromEncodedBuffer(ByteArrayJson.fromBase64(source["buffer"] as String))
            } else {
                deserialize(source.getValue("uniqueId") as String)
            }

        /** A ref from [serialize]'s string; its serialized reference becomes this handle's strong one. */
        @JvmStatic
        fun deserialize(serialized: String): ImageRef {
            val id = UUID.fromString(serialized)
            synchronized(pool) {
                val entry = pool[id] ?: throw Result.InvalidImageRefError("No image with id $serialized")
                if (entry.serializedReferences > 0) entry.serializedReferences--
                return ImageRef(id, true)
            }
        }

        /** Takes a serialized reference on the image and returns its serialized form. */
        @JvmStatic
        fun acquireSerializedReference(uniqueId: UUID): String = synchronized(pool) {
            val entry = pool[uniqueId] ?: throw Result.InvalidImageRefError("No image with id $uniqueId")
            entry.serializedReferences++
            uniqueId.toString()
        }

        /** Turns a serialized reference into a strong one; false when there is none. */
        @JvmStatic
        fun upgradeSerializedReference(uniqueId: UUID): Boolean = synchronized(pool) {
            val entry = pool[uniqueId]
            if (entry == null || entry.serializedReferences == 0) return false
            entry.serializedReferences--
            entry.strongReferences++
            true
        }

        /** Gives back a strong reference; false when there is none. */
        @JvmStatic
        fun releaseStrongReference(uniqueId: UUID): Boolean = synchronized(pool) {
            val entry = pool[uniqueId]
            if (entry == null || entry.strongReferences == 0) return false
            entry.strongReferences--
            if (entry.strongReferences == 0 && entry.serializedReferences == 0) pool.remove(uniqueId)
            true
        }

        /** Empties the pool: every ref is released, whatever its references. */
        @JvmStatic
        fun releaseAllImages() {
            synchronized(pool) { pool.clear() }
        }

        /** Files that [fromPath] reads and [saveImage] writes with AUTO or REQUIRED go through [provider]. */
        @JvmStatic
        fun setStorageCryptingProvider(provider: CoreStreamProvider?) {
            storageCryptingProvider = provider
        }

        /** Decoding already goes through the platform's BitmapFactory: nothing to register. */
        @JvmStatic
        fun registerPlatformImageDecoders() {
        }

        internal fun profiles(): List<ImageRefProfile> = synchronized(pool) {
            pool.map { (id, entry) ->
                ImageRefProfile(
                    RefCountedObjectProfile(id.toString(), entry.timestampCreated, entry.strongReferences, entry.serializedReferences),
                    ImageProfile(entry.bitmap?.allocationByteCount ?: 0, entry.encoded?.size ?: 0),
                    entry.source,
                )
            }
        }

        private fun cryptingProvider(mode: EncryptionMode): CoreStreamProvider? = when (mode) {
            EncryptionMode.DISABLED -> null
            EncryptionMode.AUTO -> storageCryptingProvider
            EncryptionMode.REQUIRED -> storageCryptingProvider
                ?: throw IllegalStateException("Encryption is required but no storage crypting provider is set")
        }

        private fun openInput(file: File, mode: EncryptionMode): InputStream =
            cryptingProvider(mode)?.openFileInputStream(file) ?: FileInputStream(file)

        private fun openOutput(file: File, mode: EncryptionMode): OutputStream =
            cryptingProvider(mode)?.openFileOutputStream(file) ?: FileOutputStream(file)
    }
}

/*
 * Gathers many small unrelated providers in one class; the constructor argument type affects only
 * get(), where it picks which flag value is returned. The companion holds static helpers: a lazily
 * created shared float table, a lock-guarded default instance built with type 0, ALPN name and
 * byte encoding for HTTP protocol lists, and VM and thread checks. Instance methods hand out fresh
 * collections and bitmaps and delegate module version queries. They also turn a YUV or JPEG
 * postview image into a rotated Bitmap while closing the images and reader they open, lazily build
 * one shared session manager, and rebuild named components with wrapped factories.
 */
package app.imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.os.Looper

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProcessingUtil
import androidx.work.D_2

import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.Q2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.a4
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.firebase.components.ComponentRegistrar

import java.io.EOFException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.TreeSet

import app.dispatch.ClosableImageReader
import app.dispatch.ImageHandle
import broadcast.LocalBroadcaster
import bytestream.ByteSink
import bytestream.FilePath
import capture.PostviewImage
import collections.CollectionFactory
import components.ComponentSpec
import dynamite.ModuleVersionSource
import dynamite.ModuleVersions
import factories.ListFactory
import flags.FlagSupplier
import flags.MeasurementFlags
import http.HttpProtocol
import memory.MemoryCallback
import pool.BitmapRecycler
import reader.ImageReaders
import requests.LifecycleSource
import requests.ManagerTreeNode
import requests.RequestManagerCreator
import session.SdkContext
import session.SessionManager
import support.SessionStore
import tables.LookupTables
import text.StringExtensions
import wrappers.ComponentFactoryWrapper

/**
 * type is read only by get(), where 9 to 19 pick a specific flag and any other value, including
 * the 0 used by getInstance, falls to the else branch.
 */
open class ObjectFactory(val type : Int) : ValueProvider, BitmapRecycler, ModuleVersionSource,
    FlagSupplier, ListFactory,
    RequestManagerCreator, com.google.gson.internal.l_2, MemoryCallback {

    companion object{
        /**
         * Default instance; getInstance fills it on the first call and returns it afterwards.
         */
        @JvmField
        var instance: ObjectFactory? = null

        /** Returns the shared 91-entry table, creating it on first use. */
        @JvmStatic
        fun lookupTable(): FloatArray {
            // The array lives in LookupTables.values, so later callers get the same array, and see
            // each other's writes, for as long as that field stays set; a new array starts with
            // all 91 entries at 0.0f.
            val cached = LookupTables.values
            if (cached != null) {
                return cached
            }
            val created = FloatArray(91)
            LookupTables.values = created
            return created
        }

        @JvmStatic
        fun isNotClassFile(path: FilePath): Boolean {
            // For example, a name of Foo.kt gives true and Foo.class gives false.
            return !StringExtensions.endsWith(path.name(), ".class", true)
        }

        /** Names of the given protocols, leaving out HTTP/1.0. */
        @JvmStatic
        fun alpnProtocolNames(protocols: List<*>): ArrayList<Any?> {
            // The first pass drops every HTTP_1_0 entry; each element is cast to HttpProtocol, so
            // a list holding anything else fails with ClassCastException.
            val filtered = ArrayList<Any?>()
            for (protocol in protocols) {
                if ((protocol as HttpProtocol) != HttpProtocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            // The second pass maps the kept protocols to their value strings in the same order;
            // for example, three protocols of which one is HTTP_1_0 yield two names.
            val names = ArrayList<Any?>(CollectionFactory.defaultCapacity(filtered))
            for (protocol in filtered) {
                names.add((protocol as HttpProtocol).value)
            }
            return names
        }

        /** Encodes the protocol names, each preceded by its length byte. */
        @JvmStatic
        @Throws(EOFException::class)
        fun alpnProtocolBytes(protocols: List<*>): ByteArray {
            // Each name is written as one length byte followed by its UTF-8 text, so a name of 8
            // characters takes 9 bytes; a list that is empty or holds only HTTP_1_0 yields an
            // empty array.
            val buffer = ByteSink()
            val names = alpnProtocolNames(protocols)
            for (name in names) {
                val protocolName = name as String
                buffer.writeByte(protocolName.length)
                buffer.writeUtf8(protocolName)
            }
            // Reads back all buffer.size bytes written above as a single array.
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): ObjectFactory {
            // The method is synchronized on the companion, so concurrent first calls through it
            // create one instance; that instance uses type 0, which get() handles in its else
            // branch.
            var current = instance
            if (current == null) {
                current = ObjectFactory(0)
                instance = current
            }
            return current
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // A missing java.vm.name property gives null, which compares unequal, so the result is
            // false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // A thread without a Looper gets null from myLooper(), so the result is false there.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    override fun H(): Any {
        // Each call returns a new empty TreeSet; nothing is cached.
        return TreeSet<Any>()
    }

    /**
     * A new Bitmap is allocated on every call; with no pool kept, trimMemory and clearMemory below
     * have nothing to release.
     */
    override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun trimMemory(level: Int) {
    }

    /**
     * The bitmap is recycled at once, so the caller must not draw or read it afterwards.
     */
    override fun release(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Each call returns a new empty ArrayList.
     */
    override fun create(): Any {
        return ArrayList<Any>()
    }

    override fun remoteVersion(context: Context, moduleId: String, force: Boolean): Int {
        return ModuleVersions.queryRemoteVersion(context, moduleId, force)
    }

    override fun get(): Any? {
        // Each branch reads one flag's value with b() and casts it, so a value of another runtime
        // type fails with ClassCastException; before that, every branch but 12 touches
        // MeasurementFlags.registry, and each touches a holder object.
        when (type) {
            9 -> {
                // touches the flag list before the flag is read
                MeasurementFlags.registry
                // The cast result is discarded; the expression is evaluated only for its access to
                // that holder before the flag below is read.
                c3_2.b.a.a as d3_2
                return e3_2.a.b() as Boolean
            }
            10 -> {
                MeasurementFlags.registry
                Y3_2.b.get()
                return a4.d.b() as Boolean
            }
            11 -> {
                MeasurementFlags.registry
                G3_2.b.get()
                return I3_2.d.b() as Boolean
            }
            12 -> {
                // Unlike the other branches, this one does not touch MeasurementFlags.registry
                // first.
                o3_2.b.a.a as p3_2
                return q3_2.a.b() as Boolean
            }
            13 -> {
                MeasurementFlags.registry
                Q2_2.b.get()
                // The Long is narrowed with toInt(), which keeps only the low 32 bits; for
                // example, 4294967297 becomes 1.
                return (S2_2.p.b() as Long).toInt()
            }
            14 -> {
                MeasurementFlags.registry
                Q2_2.b.get()
                // The Long is returned as is, while branches 13 and 18 and the else branch narrow
                // to Int.
                return S2_2.I.b() as Long
            }
            15 -> {
                MeasurementFlags.registry
                G3_2.b.get()
                return I3_2.e.b() as Boolean
            }
            16 -> {
                MeasurementFlags.registry
                Q2_2.b.get()
                return S2_2.q0.b() as Long
            }
            17 -> {
                MeasurementFlags.registry
                D3_2.b.get()
                // This is the only branch that returns a String, and it may be null.
                return F3_2.f.b() as String?
            }
            18 -> {
                MeasurementFlags.registry
                Q2_2.b.get()
                return (S2_2.d.b() as Long).toInt()
            }
            19 -> {
                MeasurementFlags.registry
                Q2_2.b.get()
                return S2_2.i.b() as Long
            }
            else -> {
                MeasurementFlags.registry
                Q2_2.b.get()
                // Reached for type 0 from getInstance and for every value outside 9 to 19.
                return (S2_2.u.b() as Long).toInt()
            }
        }
    }

    override fun build(
        glide: com.bumptech.glide.b_2,
        lifecycle: LifecycleSource,
        treeNode: ManagerTreeNode,
        context: Context
    ): com.bumptech.glide.l_2 {
        // Each call constructs a new request manager from the four arguments; no instance is
        // reused.
        return com.dylanvann.fastimage.n_2(glide, lifecycle, treeNode, context)
    }

    /**
     * As with obtain, each call allocates a new Bitmap, so its pixels never come from an earlier
     * one.
     */
    override fun obtainDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun clearMemory() {
    }

    override fun localVersion(context: Context, moduleId: String): Int {
        return ModuleVersions.queryLocalVersion(context, moduleId)
    }

    /** 将 JPEG/YUV 格式的图像转换为 Bitmap 返回 */
    @Throws(Exception::class)
    fun convertPostviewImage(input: Any): Bitmap {
        // rgbaReader is declared outside the try so the finally block can close it on every path,
        // including exceptions.
        val postview = input as PostviewImage
        var rgbaReader: ClosableImageReader? = null
        try {
            val imageFormat = postview.format
            val image = postview.image
            val rotationDegrees = postview.rotationDegrees
            val bitmap: Bitmap
            if (imageFormat == ImageFormat.YUV_420_888) {
                val yuvImage = image as ImageHandle
                // 重写 YUV 数据的 width 和 height，抵消从后续 rotation 中发生的旋转。
                val rotationRequired = rotationDegrees % 180 != 0
                // When rotation is not a multiple of 180, such as 90 or 270, the reader's width
                // and height swap; a 640x480 YUV image at rotation 90 gets a 480x640 reader.
                val width = if (rotationRequired) yuvImage.height else yuvImage.width
                val height = if (rotationRequired) yuvImage.width else yuvImage.height
                rgbaReader = ClosableImageReader(
                    ImageReaders.create(width, height, PixelFormat.RGBA_8888, 2)
                )

                // The direct buffer holds 4 bytes per pixel of the unrotated image, so 640x480
                // needs 1,228,800 bytes; rotation keeps the pixel count, so this size fits either
                // orientation.
                val rgbaImage = try {
                    ImageProcessingUtil.d(
                        yuvImage,
                        rgbaReader, ByteBuffer.allocateDirect(
                            yuvImage.width * yuvImage.height * 4
                        ), rotationDegrees, false
                    )
                } finally {
                    // The YUV image is closed before the null check, so it is closed even when
                    // conversion fails or throws.
                    yuvImage.close()
                }

                // This ImageCaptureException is not caught by the UnsupportedOperationException
                // handler below, so it reaches the caller unchanged.
                if (rgbaImage == null) {
                    throw ImageCaptureException("Can't covert YUV to RGB", null)
                }

                // 转换 rgbaImage 为 Bitmap
                bitmap = D_2.g(rgbaImage)

                // 关闭 rgbaImage
                rgbaImage.close()
            } else {
                // Any format other than YUV_420_888 and JPEG fails here with
                // IllegalArgumentException, which also passes the catch below untouched.
                if (imageFormat != ImageFormat.JPEG) {
                    throw IllegalArgumentException("Invalid postview image format : " + postview.format)
                }
                val jpegImage = image as ImageHandle
                // 将 JPEG 解码并写入到 Bitmap
                val jpegBitmap = try {
                    D_2.g(jpegImage)
                } finally {
                    jpegImage.close()
                }

                // The JPEG path rotates the decoded bitmap with a Matrix into a new filtered
                // bitmap, so a 640x480 image at rotation 90 yields 480x640.
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())

                bitmap = Bitmap.createBitmap(
                    jpegBitmap, 0, 0, jpegBitmap.width,
                    jpegBitmap.height, matrix, true
                )
                // rgbaReader is never assigned on this path, so the finally block has nothing to
                // close.
                rgbaReader = null
            }

            return bitmap
        } catch (e: UnsupportedOperationException) {
            // Only UnsupportedOperationException is rewrapped, and the message names the format
            // from postview.format, giving YUV or JPEG.
            val format: String = if (postview.format == ImageFormat.YUV_420_888) "YUV" else "JPEG"

            throw ImageCaptureException("Can't convert $format to bitmap", e)
        } finally {
            rgbaReader?.close()
        }
    }

    fun getSessionManager(): SessionManager {
        // Double-checked creation: the unlocked read serves the common case, and the second read
        // under the ObjectFactory class lock stops two racing threads from each building a
        // manager.
        val current = SessionManager.instance
        if (current == null) {
            synchronized(ObjectFactory::class.java) {
                var created = SessionManager.instance
                if (created == null) {
                    // The manager is built from the application context's broadcaster and a new
                    // SessionStore(3), then stored in SessionManager.instance before the lock is
                    // released.
                    val broadcaster = LocalBroadcaster.getInstance(SdkContext.getApplicationContext())
                    val store = SessionStore(3)
                    created = SessionManager(broadcaster, store)
                    SessionManager.instance = created
                }
                return created
            }
        }
        return current
    }

    /** Wraps the factory of every named component of the registrar. */
    fun wrapComponents(registrar: ComponentRegistrar): List<Any?> {
        val list = ArrayList<Any?>()
        // Each component is cast to ComponentSpec; the output keeps the input order and size, and
        // unnamed components are added unchanged.
        for (original in registrar.components as List<ComponentSpec>) {
            var component = original
            val name = component.name
            if (name != null) {
                // A named component is rebuilt with all its other fields passed through, but with
                // its factory replaced by a wrapper that holds the name and the original
                // component.
                val factory = ComponentFactoryWrapper(15, name, component)
                component = ComponentSpec(
                    name,
                    component.providedInterfaces,
                    component.dependencies,
                    component.instantiation,
                    component.type,
                    factory,
                    component.publishedEvents
                )
            }
            list.add(component)
        }
        return list
    }
}

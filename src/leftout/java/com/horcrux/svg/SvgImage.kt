/*
 * Draws a raster image inside an SVG view, loading it through Fresco's image pipeline. draw first
 * checks the bitmap memory cache. On a hit it reads the decoded bitmap at once and hands it to
 * drawImage. On a miss it sets started, prefetches the image into the cache and subscribes a
 * ListenableFuture on the UI thread. drawImage fits the bitmap into the box from computeRect with
 * ViewBoxMapper, clips to getPath and any clip path, then records the client rect. While started
 * is true draw returns without drawing, and nothing in this class clears it.
 */
package com.horcrux.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequest.RequestLevel
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.imagehelper.ImageSource
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.drawee.backends.pipeline.Fresco
import viewbox.ViewBoxMapper
import java.util.concurrent.atomic.AtomicBoolean

class SvgImage(context: ThemedReactContext) : RenderableView(context) {
    var imageX: SvgLength? = null
    var imageY: SvgLength? = null
    var imageWidth: SvgLength? = null
    var imageHeight: SvgLength? = null
    /**
     * Intrinsic bitmap size in pixels; both stay 0 until the first drawImage, and computeRect
     * falls back on them when a length resolves to 0.
     */
    var bitmapWidth = 0
    var bitmapHeight = 0

    var align: String? = null

    var meetOrSlice = 0

    var uriString: String? = null
    /**
     * Set before a prefetch starts, so repeated draw calls while loading do not issue duplicate
     * requests.
     */
    val started = AtomicBoolean(false)
    fun drawImage(canvas: Canvas, paint: Paint?, bitmap: Bitmap, opacity: Float) {
        // The size is taken from the bitmap only while either dimension is still 0; after that the
        // first recorded size is kept.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            bitmapWidth = bitmap.width
            bitmapHeight = bitmap.height
        }
        val vbRect = computeRect()
        val imgRect = RectF(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat())
        // The matrix maps the bitmap rectangle into the target box in place, honouring align and
        // meetOrSlice.
        ViewBoxMapper.computeMatrix(imgRect, vbRect, align, meetOrSlice).mapRect(imgRect)

        // apply clipping
        canvas.clipPath(getPath(canvas, paint))
        val clip = getClipPath(canvas, paint)
        if (clip != null) {
            canvas.clipPath(clip)
        }
        val paint = Paint()
        // Opacity 0.5 gives 127, because 127.5 is truncated by toInt.
        paint.alpha = (opacity * 255).toInt()
        canvas.drawBitmap(bitmap, null, imgRect, paint)
        // imgRect is mapped in place, so the client rect is in coordinates after mCTM, while the
        // bitmap was drawn in local ones.
        mCTM.mapRect(imgRect)
        setClientRect(imgRect)
    }

    fun computeRect(): RectF {
        val x = relativeOnWidth(imageX)
        val y = relativeOnHeight(imageY)
        var width = relativeOnWidth(imageWidth)
        var height = relativeOnHeight(imageHeight)
        // A zero width, whether unset or given explicitly, falls back to the bitmap size: 100
        // pixels at mScale 2 gives 200.
        if (width == 0.0) {
            width = (bitmapWidth * mScale).toDouble()
        }
        if (height == 0.0) {
            height = (bitmapHeight * mScale).toDouble()
        }
        return RectF(
            x.toFloat(),
            y.toFloat(),
            (x + width).toFloat(),
            (y + height).toFloat()
        )
    }

    override fun draw(canvas: Canvas, paint: Paint?, opacity: Float) {
        if (started.get()) {
            return
        }
        val pipeline = Fresco.getImagePipeline()
        val imageSource = ImageSource(mContext, uriString)
        val imageRequest = ImageRequest.fromUri(imageSource.uri)
        val inCache = when (imageRequest) {
            null -> false
            else -> {
                val cacheKeyFactory = pipeline.cacheKeyFactory
                val cacheKey = cacheKeyFactory.getBitmapCacheKey(imageRequest, null)
                val cachedImage = pipeline.bitmapMemoryCache[cacheKey]
                // The cache lookup returns a reference that must be released; isValid is evaluated
                // before finally closes it.
                try {
                    CloseableReference.isValid(cachedImage)
                } finally {
                    CloseableReference.closeSafely(cachedImage)
                }
            }
        }
        if (inCache) {
            val opacity2 = opacity * mOpacity
            // This request level limits the fetch to the bitmap memory cache, which is why the
            // result is read at once rather than subscribed to.
            val dataSourceCache = pipeline.fetchDecodedImage(
                imageRequest,
                mContext,
                RequestLevel.BITMAP_MEMORY_CACHE,
                null,
                null
            )
            try {
                // A null result or a null bitmap ends the draw with nothing painted.
                val imageCache = dataSourceCache.result ?: return
                try {
                    val image = imageCache.get()
                    if (image is CloseableBitmap) {
                        val bitmap = (image as CloseableStaticBitmap).underlyingBitmap ?: return
                        drawImage(canvas, paint, bitmap, opacity2)
                    }
                } catch (e: Exception) {
                    throw IllegalStateException(e)
                } finally {
                    imageCache.close()
                }
            } catch (e: Exception) {
                throw IllegalStateException(e)
            } finally {
                dataSourceCache.close()
            }
        } else {
            started.set(true)
            val dataSource =
                pipeline.prefetchToBitmapCache(imageRequest, mContext)
            val futureResult = ListenableFuture(this)
            val hapticExecutor = UiThreadImmediateExecutorService.getInstance()
            // Delivering callbacks through the UI-thread executor keeps the future's handling on
            // the main thread.
            dataSource.subscribe(futureResult, hapticExecutor)
        }
    }



    override fun getPath(canvas: Canvas?, paint: Paint?): Path {
        // The path is rebuilt on every call from computeRect, so it tracks the current lengths and
        // bitmap size.
        mPath = Path()
        mPath.addRect(computeRect(), Path.Direction.CW)
        return mPath
    }
}

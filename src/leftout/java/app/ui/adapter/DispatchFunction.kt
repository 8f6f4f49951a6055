/*
 * Adapts one Function1 shape to many unrelated callbacks, choosing the branch by an integer kind
 * and casting the stored target and the invocation argument as that branch needs. Many branches
 * forward to a static helper or build a disposal object from the target. Branches with nothing to
 * return give VoidResult.INSTANCE. The last two branches turn a collection element or a map entry
 * into text and print a placeholder when an element refers to its own container. Any kind from 19
 * up, or below 0, takes the map-entry branch.
 */
package app.ui.adapter

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import app.camera.CameraState
import app.collections.BaseCollection
import app.collections.BaseMap
import app.completion.CompleterKey
import app.completion.ResultCompleter
import app.core.VoidResult
import app.effects.EffectScope
import app.layout.LayoutNodeInfo
import app.layout.MeasuredChild
import app.layout.PlacementContext
import app.math.MathUtils
import app.ui.ScannerController
import app.ui.ScannerHost
import app.ui.events.ReactEventDispatcher
import app.ui.header.HeaderRenderer
import app.ui.textevents.TextChangeEvent
import app.ui.textinput.TextInputHolder
import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.views.scroll.ReactScrollViewHelper
import io.gallero.barcodesdk.plugin.reactnative.GalleroBarcodeSdkModule
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerContentKt
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.`GalleroBarcodesArOverlayKt$GalleroBarcodesArOverlay$1$invoke$lambda$19$lambda$18$$inlined$onDispose$1`
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewKt
import io.gallero.sdk.ui_v2.common.components.GalleroFinderOverlayKt
import io.gallero.sdk.ui_v2.common.utils.`ComposeUtilsKt$keepScreenOn$1$invoke$lambda$4$lambda$3$lambda$2$$inlined$onDispose$1`
import org.json.JSONObject
import java.lang.ref.WeakReference

class DispatchFunction(
    val kind: Int,
    val target: Any?,
) : Function1<Any?, Any?> {

    /**
     * The key is never stored; this builds kind 4, which completes the completer with null each
     * time it is invoked.
     */
    constructor(completer: ResultCompleter, key: CompleterKey) : this(4, completer)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (target as BottomSheetState).applyValue(MathUtils.round(p1 as Float))
                VoidResult.INSTANCE
            }
            1 -> {
                val holder = target as TextInputHolder
                val text = p1 as String
                // prepare runs before the holder's context and view are read.
                holder.prepare()
                val context = holder.context
                val view = holder.view
                // The event is dispatched to the same view id that it carries, together with the
                // holder's surface id and the new text.
                ReactEventDispatcher.dispatch(context, view.id, TextChangeEvent(holder.surfaceId, view.id, text))
                VoidResult.INSTANCE
            }
            2 -> GalleroBarcodeSdkModule.e(target as GalleroBarcodeSdkModule, p1 as JSONObject)
            3 -> GalleroBarcodeScannerSDK.dur(target as BarcodeScannerConfiguration, p1 as GalleroBarcodeScannerSDKComponent)
            4 -> {
                (target as ResultCompleter).complete(null)
                VoidResult.INSTANCE
            }
            5 -> NativeAnimatedModule.d(target as Set<*>, p1 as ReadableArrayBuilder)
            6 -> DefaultTurboModuleManagerDelegate.Builder.b(target as Function1<*, *>, p1 as ReactApplicationContext)
            7 -> ReactScrollViewHelper.b(target as ReactScrollViewHelper.ScrollListener, p1 as WeakReference<*>)
            8 -> ReactScrollViewHelper.c(target as ReactScrollViewHelper.LayoutChangeListener, p1 as WeakReference<*>)
            9 -> {
                ScannerController.handleHost(target as ScannerController, p1 as ScannerHost)
                VoidResult.INSTANCE
            }
            10 -> GalleroCameraXView.dor(target as GalleroCameraXView, p1 as CameraState)
            11 -> BarcodeScannerContentKt.b(target as FindAndPickUseCaseViewModel, p1 as BarcodeItem)
            // The argument is ignored; the result is a new object built from the animator.
            12 -> `GalleroBarcodesArOverlayKt$GalleroBarcodesArOverlay$1$invoke$lambda$19$lambda$18$$inlined$onDispose$1`(target as ValueAnimator)
            13 -> GalleroComposeCameraViewKt.c(target as Map<*, *>, p1 as LayoutNodeInfo)
            14 -> GalleroFinderOverlayKt.a(target as View, p1 as EffectScope)
            15 -> {
                // The measured child is placed at offset 0,0 in the given context.
                PlacementContext.place(p1 as PlacementContext, target as MeasuredChild, 0, 0)
                VoidResult.INSTANCE
            }
            // The argument is ignored; the result is a new object built from the activity.
            16 -> `ComposeUtilsKt$keepScreenOn$1$invoke$lambda$4$lambda$3$lambda$2$$inlined$onDispose$1`(target as Activity)
            // The argument is ignored; the result is the header view's current height as a Float,
            // for example 120 gives 120.0.
            17 -> (target as HeaderRenderer).view.height.toFloat()
            // The identity check stops a collection that contains itself from recursing without
            // end; for instance, a list holding itself prints that element as "(this Collection)".
            18 -> if (p1 === target as BaseCollection) "(this Collection)" else p1.toString()
            else -> {
                val map = target as BaseMap
                val entry = p1 as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // The key and the value are each checked separately for identity with the map, so
                // an entry with key "a" whose value is the map itself prints as "a=(this Map)"; a
                // null key or value prints as "null".
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
        }
}

/*
 * Two-argument function reference that, depending on its kind, either forwards an image and its
 * capture info to GalleroComposeCameraViewModel.onPictureTaken or calls j1.t_2.e.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

class CameraFunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature),
    Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                (receiver as GalleroComposeCameraViewModel).onPictureTaken(
                    p1 as ImageRef,
                    p2 as CaptureInfo,
                )
                Unit
            }
            else -> j1.t_2.e(receiver as j1.t_2, p1 as O0.b_2, p2 as P0.d_2)
        }
}

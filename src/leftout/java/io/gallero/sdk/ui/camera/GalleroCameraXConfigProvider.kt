/*
 * Supplies the CameraX configuration and device workarounds for two Mitac Kiron models.
 * getCameraXConfig builds the config object. createCameraImpl picks between two factory calls by
 * manufacturer and model. getCameraTargetRotation remaps the display rotation on one model when
 * its sensor sits at 270 degrees.
 */
package io.gallero.sdk.ui.camera

import B.w_2
import B.x_2

import D.B_2
import D.h0_2
import D.n0_2

import Xc.m_2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Display

interface GalleroCameraXConfigProvider : w_2 {

    @SuppressLint("RestrictedApi")
    override fun getCameraXConfig(): x_2 {
        return x_2(
            n0_2.a(
                h0_2.n(m_2.k())
                    .apply {
                        // constructed for its effect on the options bundle
                        a3.h_2(this)
                        r(x_2.c, CameraXDefaultsFactory())
                    }
            )
        )
    }

    fun createCameraImpl(
        context: Context,
        threadConfig: Any?,
        availableCameraIds: MutableSet<String>
    ): B_2 {
        // Both RC9855W and RC9955W take the first branch. Every other device, including other
        // Mitac models, goes to j3.j.
        return if (Build.MANUFACTURER == "Mitac_International_Corp" && (Build.MODEL == "Kiron RC9855W" || Build.MODEL == "Kiron RC9955W")) {
            j3.b_2(context, threadConfig, availableCameraIds)
        } else j3.j(context, threadConfig, availableCameraIds)
    }

    companion object {
        @JvmStatic
        fun getCameraTargetRotation(
            display: Display,
            cameraSensorOrientation: Int?
        ): Int {
            return if ("Mitac_International_Corp" == Build.MANUFACTURER && "Kiron RC9955W" == Build.MODEL) {
                // A null orientation compares false, so it keeps the plain display rotation.
                if (cameraSensorOrientation?.equals(270) == true) {
                    // The rotation shifts by two quarter turns: display.rotation 1 returns 3, and
                    // 3 returns 1.
                    when (display.rotation) {
                        0 -> 2
                        1 -> 3
                        2 -> 0
                        3 -> 1
                        else -> display.rotation
                    }
                } else {
                    display.rotation
                }
            } else {
                display.rotation
            }
        }
    }
}

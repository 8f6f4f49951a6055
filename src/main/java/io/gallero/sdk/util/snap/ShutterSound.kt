package io.gallero.sdk.util.snap

import android.media.MediaActionSound

/**
 * The camera shutter sound played when a picture is taken.
 */
internal class ShutterSound {
    private val sound by lazy { MediaActionSound().apply { load(MediaActionSound.SHUTTER_CLICK) } }

    fun playSelf() {
        sound.play(MediaActionSound.SHUTTER_CLICK)
    }
}

package io.gallero.sdk.image

/**
 * A quarter-turn rotation of an image.
 */
enum class ImageRotation(val degrees: Int) {
    NONE(0),
    CLOCKWISE_90(90),
    CLOCKWISE_180(180),
    COUNTERCLOCKWISE_90(270);
}

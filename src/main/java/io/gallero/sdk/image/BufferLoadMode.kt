package io.gallero.sdk.image

/**
 * When an encoded buffer is decoded: at once (EAGER) or on the first use of its pixels (LAZY).
 */
enum class BufferLoadMode {
    EAGER,
    LAZY;
}

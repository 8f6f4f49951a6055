package io.gallero.sdk.camera

/**
 * A finder view: the frame handlers' finder rect follows its finder math.
 */
interface IFinderView {
    val finderCoreMath: IFinderCoreMath?
}

package io.gallero.sdk.ui

/**
 * Controls the safe area the finder keeps clear of; a null inset keeps its current value.
 */
interface IFinderViewController {
    fun setSafeAreaInset(top: Int? = null, bottom: Int? = null)
}

/*
 * Declares a marker annotation that stays readable through reflection at runtime.
 */
package io.gallero.sdk.ui_v2.common.di

@Retention(AnnotationRetention.RUNTIME)
internal annotation class UiScheduler

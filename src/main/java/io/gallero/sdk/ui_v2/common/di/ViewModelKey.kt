/*
 * Declares a function annotation carrying a ViewModel class, kept at runtime for reflection.
 */
package io.gallero.sdk.ui_v2.common.di

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ViewModelKey(val value: KClass<out ViewModel>)

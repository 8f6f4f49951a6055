/*
 * Names an optional module's anchor class and package, and supplies the exception to throw when
 * DependencyCheckUtils cannot load that class.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException

internal interface RequiredDependency {
    companion object {
        const val DEFAULT_SDK_PACKAGE_NAME = "io.gallero.sdk"
    }

    val exceptionFactory: () -> GradleDependencyException
    val assetModuleAnchorClassName: String
    val assetModuleAnchorClassPackageName: String get() = DEFAULT_SDK_PACKAGE_NAME
}

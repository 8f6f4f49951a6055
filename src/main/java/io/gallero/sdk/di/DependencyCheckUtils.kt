/*
 * Detects at runtime whether optional SDK modules are on the classpath by loading an anchor class
 * by name with Class.forName. Numbered modules are probed through isModulePresent, while
 * checkDependency throws the exception built by a RequiredDependency when its anchor class is
 * missing.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException

internal object DependencyCheckUtils {

    /**
     * Checks if sdk-P[sdk number] module is present by looking up its module class.
     *
     * @param sdkNumber suffix P[x] of SDK module / package
     */
    @JvmStatic
    fun isModulePresent(sdkNumber: Int): Boolean {
        val includedRange = 2..4
        // Numbers outside 2 to 4 throw IllegalStateException rather than returning false.
        check(sdkNumber in includedRange) { "Invalid SDK package expected: gallero-sdk-$sdkNumber. Check yor setup!" }
        return try {
            Class.forName("io.gallero.sdk.P${sdkNumber}Module")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }
    }

    fun checkDependency(dependency: RequiredDependency) {
        val exception: GradleDependencyException? = try {
            Class.forName(dependency.assetModuleAnchorClassPackageName + "." + dependency.assetModuleAnchorClassName)
            null
        } catch (ex: ClassNotFoundException) {
            dependency.exceptionFactory()
        }

        if (exception != null) {
            throw exception
        }
    }

    /**
     * Each property read repeats the class lookup; nothing is cached.
     */
    val isSdkP2: Boolean get() = isModulePresent(2)

    val isSdkP3: Boolean get() = isModulePresent(3)

    val isSdkP4: Boolean get() = isModulePresent(4)
}

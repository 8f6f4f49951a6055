package io.gallero.sdk.exceptions.base

/**
 * The message asks users to add io.gallero:moduleName to their build.gradle.
 */
internal abstract class GradleDependencyException(
    dependencyName: String,
    moduleName: String
) : RuntimeException(
    "Can't get $dependencyName. Please, check that you added the dependency " +
            "on io.gallero:$moduleName:VERSION into build.gradle file of the project"
)

/*
 * Gives SDK calls a typed success-or-failure value with Kotlin-style helpers: map transforms only
 * successes, getOrNull and exceptionOrNull each pick one side, and getOrThrow turns a failure back
 * into an exception. Each failure kind is its own subclass with a default message, so callers can
 * match on the type.
 */
package io.gallero.common

/**
 * Outcome of an SDK operation: a [Success] holding its data, or a [Failure], which is also a
 * Throwable so it can be thrown out of a block and caught back as a result.
 */
sealed interface Result<out T> {

    data class Success<out T>(val data: T) : Result<T> {
        companion object {
            /**
             * One shared success for operations with no data, exposed to Java as a static field.
             */
            @JvmField
            val UNIT = Success(Unit)
        }
    }

    /**
     * As a Throwable, each failure records a stack trace where it is constructed, not where it is
     * thrown.
     */
    sealed class Failure(message: String) : Throwable(message), Result<Nothing>

    class UnknownError(message: String = "Unknown error") : Failure(message)
    class InvalidLicenseError(message: String = "License is invalid") : Failure(message)
    class NullPointerError(message: String = "Null pointer error") : Failure(message)
    class InvalidArgumentError(message: String = "Invalid argument error") : Failure(message)
    class InvalidImageRefError(message: String = "Invalid image reference") : Failure(message)
    class ComponentUnavailableError(message: String = "Component unavailable") : Failure(message)
    class IllegalStateError(message: String = "Illegal state error") : Failure(message)
    class IoError(message: String = "IO error") : Failure(message)
    class InvalidDataError(message: String = "Invalid data error") : Failure(message)
    class OperationCanceledError(message: String = "Operation canceled") : Failure(message)
    class OutOfMemoryError(message: String = "Out of memory") : Failure(message)
    class TimeoutError(message: String = "Timeout") : Failure(message)

    /**
     * A failure is returned as it is and no transform runs; being a Result<Nothing>, it fits any
     * R.
     */
    fun <R> map(transform: (T) -> R): Result<R> = when (this) {
        is Success -> Success(transform(data))
        is Failure -> this
    }

    fun getOrNull(): T? = (this as? Success)?.data

    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Failure -> throw this
    }

    fun exceptionOrNull(): Throwable? = this as? Failure
}

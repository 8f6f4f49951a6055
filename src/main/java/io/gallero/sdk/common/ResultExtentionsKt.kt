@file:JvmName("ResultExtentionsKt")

package io.gallero.sdk.common

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * A thrown Result.Failure is returned unchanged. IO, state and argument exceptions become typed
 * failures, and anything else becomes UnknownError. The specific catches must stay above
 * Throwable.
 */
internal fun <R> catchWithResult(block: ReturnBlockScope.() -> R): Result<R> =
    try {
        val scope = ReturnBlockScope()
        Result.Success(block(scope))
    } catch (result: Result.Failure) {
        result
    } catch (e: IOException) {
        Result.IoError(e.message ?: "IO error")
    } catch (e: IllegalStateException) {
        Result.IllegalStateError(e.message ?: "Illegal state error")
    } catch (e: IllegalArgumentException) {
        Result.InvalidArgumentError(e.message ?: "Invalid argument error")
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }

internal fun <T1, T2, R> combine(
    p1: Flow<Result<T1>>, p2: Flow<Result<T2>>, block: suspend ReturnBlockScope.(value1: T1, value2: T2) -> Result<R>
): Flow<Result<R>> = p1.combine(p2) { result1, result2 ->
    when {
        // The first non-success input is forwarded as is, so p1's failure wins when both inputs
        // fail.
        result1 !is Result.Success -> result1 as Result<R>
        result2 !is Result.Success -> result2 as Result<R>
        else ->
            try {
                // Unlike catchWithResult, any exception other than Result.Failure becomes
                // UnknownError here.
                block(ReturnBlockScope(), result1.data, result2.data)
            } catch (failure: Result.Failure) {
                failure
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
    }
}

internal fun <T1, T2, T3, R> combineResults(
    p1: Flow<Result<T1>>, p2: Flow<Result<T2>>, p3: Flow<Result<T3>>, block: suspend ReturnBlockScope.(value1: T1, value2: T2, value3: T3) -> Result<R>
): Flow<Result<R>> = combine(p1, p2, p3) { result1, result2, result3 ->
    when {
        result1 !is Result.Success -> result1 as Result<R>
        result2 !is Result.Success -> result2 as Result<R>
        result3 !is Result.Success -> result3 as Result<R>
        else ->
            try {
                block(ReturnBlockScope(), result1.data, result2.data, result3.data)
            } catch (failure: Result.Failure) {
                failure
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
    }
}

/**
 * Processes the [Result] failure if its class is exactly [clazz], or returns the result as is.
 *
 * @param clazz The class of failure to catch.
 * @param block A block of code that transforms the failure into a new [Result].
 *
 * @return The original [Result] if its class isn't [clazz], or the transformed [Result].
 */
internal inline fun <T, reified R : Result.Failure> Result<T>.onFailure(
    clazz: Class<R>,
    block: ReturnBlockScope.(value: R) -> Result<T>
): Result<T> = try {
    // This is an exact class match, so subclasses of clazz are returned unchanged.
    if (this::class.java == clazz) {
        ReturnBlockScope().block(this as R)
    } else {
        this
    }
} catch (failure: Result.Failure) {
    failure
} catch (e: IOException) {
    Result.IoError(e.message ?: "IO error")
} catch (e: IllegalStateException) {
    Result.IllegalStateError(e.message ?: "Illegal state error")
} catch (e: IllegalArgumentException) {
    Result.InvalidArgumentError(e.message ?: "Invalid argument error")
} catch (e: Throwable) {
    Result.UnknownError(e.message ?: "Unknown error")
}

/**
 * An empty collection gives null and a single failure is returned itself. Two failures give
 * "Multiple failures (2):" followed by one line each for index 0 and index 1, and both are
 * attached as suppressed.
 */
internal fun Collection<Result.Failure>.toMergedFailure(): Result.Failure? = when {
    this.isEmpty() -> null
    this.size == 1 -> this.first()
    else -> Result.UnknownError(buildString {
        append("Multiple failures (${this@toMergedFailure.size}):\n")
        this@toMergedFailure.forEachIndexed { index, throwable ->
            append("  $index: ${throwable::class.simpleName}: ${throwable.message}\n")
        }
    }).apply {
        this@toMergedFailure.forEach {
            addSuppressed(it)
        }
    }
}

/**
 * Uses the resources and ensures all are closed proper way like [use],
 * but prevents the interruption of the [block] execution by exceptions thrown by nested [use] calls,
 * so the rest of the resources in the collection are closed even if an exception is thrown from one resource.
 */
internal inline fun <T, reified R : AutoCloseable> Collection<R>.useAll(
    block: (List<R>) -> T
): T {
    // This records the block's exception so that close errors are attached to it instead of
    // replacing it.
    var failure: Throwable? = null
    try {
        // The block gets a snapshot list of the resources.
        return block(this.toList())
    } catch (e: Throwable) {
        failure = e
        throw e
    } finally {
        // Every resource is closed, even when the block or an earlier close threw.
        this.forEach {
            try {
                it.close()
            } catch (e: Throwable) {
                val current = failure
                if (current == null) {
                    failure = e
                } else {
                    current.addSuppressed(e)
                }
            }
        }
        failure?.let { throw it }
    }
}

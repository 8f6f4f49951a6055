/*
 * Registers activity-result launchers on an activity or a fragment whose callback receives only
 * the data of a Result.Success; any other result is ignored. As with registerForActivityResult,
 * they must be called before the host is started.
 */
@file:JvmName("GalleroActivityResultKt")

package io.gallero.sdk.ui_v2.common.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import androidx.activity.result.ActivityResultLauncher

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope

// Only successful results reach the callback; errors thrown by it are swallowed.
@Suppress("UNCHECKED_CAST")
inline fun <I, O, R : Result<out O>> AppCompatActivity.registerForActivityResultOk(
    contract: ActivityResultContract<I, R>,
    crossinline callback: (O) -> Unit,
): ActivityResultLauncher<I> = registerForActivityResult(contract) { result ->
    if (result is Result.Success<*>) {
        try {
            ReturnBlockScope()
            // The cast is unchecked, so data of the wrong type fails only where the callback uses
            // it, and that exception is caught below.
            callback(result.data as O)
        } catch (failure: Result.Failure) {
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }
}

// Only successful results reach the callback; errors thrown by it are swallowed.
@Suppress("UNCHECKED_CAST")
inline fun <I, O, R : Result<out O>> Fragment.registerForActivityResultOk(
    contract: ActivityResultContract<I, R>,
    crossinline callback: (O) -> Unit,
): ActivityResultLauncher<I> = registerForActivityResult(contract) { result ->
    if (result is Result.Success<*>) {
        try {
            ReturnBlockScope()
            // Same handling as the activity version above.
            callback(result.data as O)
        } catch (failure: Result.Failure) {
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }
}

/*
 * Reads the failure that onCancelScanning stores under CANCELLATION_REASON, using the typed getter
 * from API 33 and a safe cast before that; returns null when absent.
 */
@file:JvmName("BaseActivityKt")

package io.gallero.sdk.ui_v2.common.activity

import android.content.Intent
import android.os.Build

import io.gallero.common.Result

fun Intent?.getCloseReason(): Result.Failure? =
    when {
        this == null -> null
        Build.VERSION.SDK_INT >= 33 -> this.getSerializableExtra("CANCELLATION_REASON", Result.Failure::class.java)
        else -> this.getSerializableExtra("CANCELLATION_REASON") as? Result.Failure
    }

/*
 * Serves as the base for screen activities. On creation it either ends at once with a
 * not-initialized result or hands off to the subclass's create, and onCreate registers a local
 * broadcast receiver that lets other code close the screen by class. forceCloseInternal sends a
 * broadcast whose action is a fixed prefix plus the target class's simple name; the receiver
 * listens on that same name and either submits the current result or force-closes. Each cancel
 * path sets a result code, and onCancelScanning also attaches the failure reason that
 * getCloseReason reads back.
 */
package io.gallero.sdk.ui_v2.common.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.gallero.common.Result

abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable,
    IForceCloseCallback {

    private var forceCloseBroadcastReceiver: BroadcastReceiver? = null

    /**
     * The receiver is registered only from this class's onCreate, so on the terminate branch none
     * is registered and onDestroy skips unregistering.
     */
    open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null) // So we don't want to restore a UI after terminating it
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    abstract fun create(savedInstanceState: Bundle?)

    abstract val terminateCondition: TerminateCondition

    override fun cancel() {
        this.setResult(Activity.RESULT_CANCELED)
        this.finish()
    }

    override fun cancelWithInvalidLicense() {
        this.setResult(501)
        this.finish()
    }

    override fun cancelWithNotInitialized() {
        val message = "RTU UI screen is terminated because Gallero SDK is not initialized." +
            " Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer" +
            " for the first SDK initialization."
        Log.e("GalleroSDK", message)

        this.setResult(502)
        this.finish()
    }

    fun onCancelScanning(reason: Result.Failure) {
        this.setResult(Activity.RESULT_CANCELED, buildCancelIntent(reason))
        this.finish()
    }

    private fun buildCancelIntent(reason: Result.Failure): Intent =
        Intent().apply {
            this.putExtra("CANCELLATION_REASON", reason)
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    /**
     * Unregisters before super.onDestroy so the receiver no longer refers to a destroyed activity.
     */
    public override fun onDestroy() {
        forceCloseBroadcastReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }

        super.onDestroy()
    }

    private fun initBaseComponents() {
        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent != null && intent.action == forceCloseActionName) {
                    processForceCloseIntent(intent)
                }
            }
        }.also {
            LocalBroadcastManager.getInstance(this).registerReceiver(it, IntentFilter(forceCloseActionName))
        }
    }

    interface RtuCompanion<R : Result<*>> {
        fun extractResult(resultCode: Int, intent: Intent?): R
    }

    private fun processForceCloseIntent(intent: Intent) {
        // A missing extra counts as false, so a broadcast without it closes the screen without
        // submitting a result.
        if (intent.getBooleanExtra("GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG", false)) {
            submitCurrentResult()
        } else {
            forceClose()
        }
    }

    /**
     * Each subclass gets its own action. For example, a subclass named ScanActivity listens on
     * GALLERO_RTU_UI_ACTION_FORCE_CLOSEScanActivity, which forceCloseInternal builds from
     * ScanActivity::class.java.
     */
    private val forceCloseActionName: String
        get() = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + this.javaClass.simpleName

    companion object {
        fun <T> forceCloseInternal(
            context: Context,
            clazz: Class<T>,
            keepResult: Boolean = false,
        ) {

            Intent("GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + clazz.simpleName)
                .let { intent ->
                    intent.putExtra("GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG", keepResult)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
        }
    }
}

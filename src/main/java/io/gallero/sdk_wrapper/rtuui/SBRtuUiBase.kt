/*
 * Base for screens that are launched through an ActivityResultContract and report back to an
 * SBResultDelegate. A subclass supplies the configuration and the success handling.
 * createIntentAndStartActivity starts the screen with requestCode. The caller later passes the
 * returned code and Intent to handleActivityResult, which routes the parsed outcome to success,
 * cancel or failure.
 */
package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.common.Result
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendCanceledOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import org.json.JSONException
import org.json.JSONObject

internal abstract class SBRtuUiBase<ConfigurationType, ResultType>(
    wrapperConfiguration: JSONObject,
    val resultDelegate: SBResultDelegate,
    private val resultContract: ActivityResultContract<ConfigurationType, Result<ResultType>>,
    val requestCode: Int,
    private val screenName: String? = null,
) {

    /**
     * Writes the screen name into the caller's own JSON object, so the shared configuration
     * carries it under the screen key.
     */
    init {
        if (screenName != null) {
            wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
        }
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "${this::class.java.simpleName} is initialized")
    }

    abstract val configuration: ConfigurationType

    @Throws(JSONException::class)
    abstract fun handleSuccessResult(result: ResultType)

    fun createIntentAndStartActivity(activity: Activity) {
        // The abstract configuration is read on each launch. Android hands requestCode back with
        // the result, which lets the caller match that result to this screen.
        activity.startActivityForResult(resultContract.createIntent(activity, configuration), requestCode)
    }


    fun handleActivityResult(resultCode: Int, data: Intent?) {
        // runCatching also catches exceptions thrown by handleSuccessResult, such as a
        // JSONException, so those are reported as failures too, not only a failed parse.
        runCatching {
            this.handleSuccessResult(resultContract.parseResult(resultCode, data).getOrThrow())
        }.onFailure {
            if (it is Result.OperationCanceledError) {
                this.handleCanceledResult(resultCode)
            } else {
                this.handleFailureResult(it)
            }
        }
    }

    fun handleFailureResult(ex: Throwable? = null) {
        if (ex != null) {
            resultDelegate.sendFailureOnMainThread(ex)
        } else {
            resultDelegate.sendFailureOnMainThread("Cannot parse $screenName result")
        }
    }

    private fun handleCanceledResult(resultCode: Int) {
        resultDelegate.sendCanceledOnMainThread("Result code: $resultCode")
    }

    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY = "screen"
    }

}

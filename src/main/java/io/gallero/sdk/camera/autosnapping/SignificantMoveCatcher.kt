/*
 * Turns accelerometer readings into "significant move" events. Each reading updates the change in
 * total acceleration magnitude and adds it to a decaying running sum. Whenever that sum exceeds
 * the listener's threshold, the listener is notified. Only one listener is held at a time, and
 * sensor registration follows that listener.
 */
package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class SignificantMoveCatcher(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var listener: SignificantMoveListener? = null
    private val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * Both magnitudes start at standard gravity, so the first reading is compared against a device
     * at rest.
     */
    private var currentMagnitude = SensorManager.GRAVITY_EARTH
    private var previousMagnitude = SensorManager.GRAVITY_EARTH
    private var movementAverage: Float = 0f

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        /* Nothing to do here */
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val accelerometerData = event.values.clone()
            val x = accelerometerData[0]
            val y = accelerometerData[1]
            val z = accelerometerData[2]
            previousMagnitude = currentMagnitude
            currentMagnitude = sqrt((y * y + x * x).toDouble() + z * z).toFloat()
            val diff = currentMagnitude - previousMagnitude
            // A decaying sum of magnitude changes; only increases push it up. For example, a
            // single jump of 1 followed by steady readings gives 1, 0.9, 0.81, 0.729, 0.656, 0.59.
            // With the 0.6 threshold, the first five of these values each fire a notification.
            movementAverage = movementAverage * 0.9f + diff
            // Without a listener the threshold becomes infinity, so nothing fires.
            if (movementAverage > (listener?.moveThreshold ?: Float.POSITIVE_INFINITY)) {
                listener?.onSignificantMove()
            }
        }
    }

    fun registerSignificantMoveListener(listener: SignificantMoveListener?) {
        // Registering the listener already held does nothing; a null listener is ignored.
        if (listener != null && this.listener != listener) {
            this.listener = listener
            // On a device with no accelerometer, the listener is stored but never called.
            sensor?.let {
                sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    fun unregisterSignificantMoveListener(listener: SignificantMoveListener?) {
        // The argument is ignored: whichever listener is held is dropped, and all sensors are
        // unregistered for this catcher.
        this.listener = null
        sensorManager.unregisterListener(this)
    }
}

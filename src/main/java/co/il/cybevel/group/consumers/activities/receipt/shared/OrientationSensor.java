package co.il.cybevel.group.consumers.activities.receipt.shared;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device tilt from the rotation vector sensor: azimuth, pitch and roll in radians, as
 * SensorManager.getOrientation gives them (all near 0 when the phone lies flat, screen up).
 */
public class OrientationSensor implements SensorEventListener {

    /**
     * Sampling period in microseconds; the camera screen counts about one callback per 50 ms.
     */
    private static final int SAMPLING_PERIOD_US = 50000;

    private final SensorManager sensorManager;
    private final Sensor rotationSensor;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    private OrientationListener listener;

    public interface OrientationListener {
        void onOrientationChanged(float azimuth, float pitch, float roll);
    }

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service the sensor stays null, so isAvailable is false and start and stop
        // never touch the manager.
        rotationSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public boolean isAvailable() {
        return rotationSensor != null;
    }

    /**
     * Starts reporting to the listener; a second start replaces the listener.
     */
    public void start(OrientationListener listener) {
        if (!isAvailable()) {
            return;
        }
        // Unregisters any earlier registration first. It also clears the listener, so the new one
        // must be set after this call.
        stop();
        this.listener = listener;
        // The period is only a hint to the system, and callbacks may come more or less often.
        sensorManager.registerListener(this, rotationSensor, SAMPLING_PERIOD_US);
    }

    public void stop() {
        if (isAvailable()) {
            sensorManager.unregisterListener(this);
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arriving before start or after stop are dropped here.
        if (listener == null) {
            return;
        }
        // Both arrays are reused for every event; the listener receives the three angles as
        // values, never the arrays.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        listener.onOrientationChanged(orientation[0], orientation[1], orientation[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

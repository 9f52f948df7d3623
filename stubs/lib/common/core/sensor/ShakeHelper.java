// Stand-in for the app's common library (lib.common.core), which is not in the first commit: on a shake of the phone, opens the ride code.
package lib.common.core.sensor;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeHelper implements SensorEventListener {

    private static final String ACTION_DEFAULT = "com.zsl.lightning.action.default";
    // A shake: acceleration above twice gravity; shakes closer together than this count once.
    private static final float SHAKE_THRESHOLD = SensorManager.GRAVITY_EARTH * 2;
    private static final long SHAKE_INTERVAL = 1500;

    private static ShakeHelper shakeHelper = null;

    private final Context context;
    private final SensorManager sensorManager;
    private long lastShakeTime = 0;

    private ShakeHelper(Context context) {
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static ShakeHelper getInstance(Context context) {
        if (shakeHelper == null) {
            synchronized (ShakeHelper.class) {
                if (shakeHelper == null) {
                    shakeHelper = new ShakeHelper(context);
                }
            }
        }
        return shakeHelper;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) return;

        long now = System.currentTimeMillis();
        if (now - lastShakeTime < SHAKE_INTERVAL) return;
        lastShakeTime = now;

        Intent intent = new Intent(ACTION_DEFAULT);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

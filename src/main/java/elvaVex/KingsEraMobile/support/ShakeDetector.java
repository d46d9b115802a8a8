/*
 * Detects shakes from accelerometer samples and calls ShakeListener.onShake. A jolt is a change of
 * more than 10 in the sum of the three axes. Three or more jolts, each under 200 ms after the
 * previous one and all within 400 ms of the first, fire the listener and reset the state.
 */
package elvaVex.KingsEraMobile.support;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {

    private long startTime = 0;
    private int shakeCount = 0;
    private float lastX=0.0f,lastY=0.0f,lastZ=0.0f;
    private long lastTime;
    private ShakeListener listener;

    private void reset(){
        startTime = 0;
        shakeCount = 0;
        lastTime=0;
        lastX = 0.0f;
        lastY = 0.0f;
        lastZ = 0.0f;
    }


    public void setListener(ShakeListener l) {
        listener = l;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Compares against the last accepted jolt, not the last sample, because lastX/Y/Z update
        // only inside the 200 ms branch.
        float speed = Math.abs(x+y+z - lastX - lastY - lastZ);
        if(speed > 10){
        long now = System.currentTimeMillis();
        // After a reset lastTime is 0. This restarts the window so the current jolt counts as the
        // first one, with diff 0.
        if(startTime==0){
            startTime = now;
            lastTime=now;
        }
        long diff=now-lastTime;
        if(diff<200){
            lastTime=now;
            shakeCount++;
            lastX = x;
            lastY = y;
            lastZ = z;

            // For example, jolts at 1000, 1100 and 1250 ms give gaps of 100 and 150, a count of 3
            // and a span of 250, so the shake fires. If the span is 400 ms or more, nothing resets
            // and counting goes on.
            if(shakeCount>=3){
                if ((now - startTime)< 400) {
                    listener.onShake();
                    reset();
                }
            }

        }else{
            // A gap of 200 ms or more discards the whole sequence.
            reset();
        }
        }
    }
}

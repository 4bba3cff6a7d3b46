/*
 * Receives accelerometer events for a StepCounter. It stores the raw reading, removes gravity with
 * the counter's filter and counts samples. Once MIN_SAMPLES_IN_WINDOW samples have arrived, it
 * switches the counter's state with hysteresis on the linear acceleration.
 */
package com.baidu.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorListener implements SensorEventListener {
  public final StepCounter owner;

  public SensorListener(StepCounter owner) {
    this.owner = owner;
  }

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}

    float[] vec = event.values.clone();
    StepCounter.setAccelValues(owner, vec.clone());

    // This runs before the sample check, so the gravity estimate warms up during the first 19
    // samples.
    final float[] real = StepCounter.removeGravityOf(owner, vec[0], vec[1], vec[2]);

		int count = StepCounter.incrementSampleCount(owner);

		if (count < StepCounter.MIN_SAMPLES_IN_WINDOW) {
			return;  // Patience
		}

		// Squared magnitude of the linear acceleration.
		double vecModule = real[0] * real[0] +
				real[1] * real[1] +
				real[2] * real[2];
		// The squared thresholds give hysteresis: state goes to 1 above a linear magnitude of 2
		// (sqrt 4), and returns to 0 only below 0.1 (sqrt 0.01).
		if (StepCounter.getState(owner) == 0) {
			if (vecModule > StepCounter.HIGH_THRESHOLD) {
				StepCounter.setState(owner, 1);
			}
		} else {
			if (vecModule < StepCounter.LOW_THRESHOLD) {
				StepCounter.setState(owner, 0);
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

/*
 * Counts steps and flags motion from accelerometer readings. SensorListener stores each reading
 * and advances sampleCount and state. A Timer runs UpdateTask every updateInterval ms, and each
 * tick calls detectStep, which puts the latest raw magnitude into a 31-slot window and a 6-slot
 * history. The variance of each full window sets the motion flags. A step is counted when the
 * magnitude drops by more than varianceThreshold at least minStepIntervalMs after the last step.
 * Readers get 1 or -1 until 20 samples have arrived.
 */
package com.baidu.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;

public class StepCounter implements LocationStateListener, LocationConstants {
  public static final float HIGH_THRESHOLD = 4.f;
  public static final float LOW_THRESHOLD = .01f;

  public SensorManager sensorManager;
	public Sensor accelerometer;
	public int sensorDelay;
	public Timer timer;
	public boolean running;
	public final long updateInterval = 30;

  /**
   * Written by the sensor callback and by the timer thread, hence volatile.
   */
  public volatile int state = 0;
	public int motionFlags = 1;
	public float[] gravity = new float[3];

  public float accelValues[] = new float[] {
      0.0f, 0.0f, 0.0f
  };

  /**
   * 31 slots at one sample per 30 ms tick cover about 0.93 s.
   */
  public int windowSize = 30+1;
  public double[] window = new double[windowSize];
  public int windowIndex = 0;

  public static final int historySize = 6;
  public double[] vecHist = new double[historySize];
  public int vecHistIndex = 0;

  public int sampleCount;
  
  public long lastStepTime = 0;

  public int stepCount = 0;

  public SensorEventListener listener;

  public double varianceThreshold;
  public int minStepIntervalMs;

	public StepCounter(Context context) {
    this(context, SensorManager.SENSOR_DELAY_FASTEST);
	}

	public StepCounter(Context context, int updateCycle) {
    this.listener = new SensorListener(this);
    this.varianceThreshold = 1.6;
    this.minStepIntervalMs = 440;
    try {
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		  sensorDelay = updateCycle;
		  accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    } catch (Exception e) {}
  }

	public void start() {
		// The running flag makes repeated calls harmless; with no accelerometer, nothing starts.
		if (!running && accelerometer != null) {
      try {
        sensorManager.registerListener(listener, accelerometer, sensorDelay);
      } catch (Exception e) {}
			timer = new Timer("UpdateData", false);
			UpdateTask updateTask = new UpdateTask(this);
			// First tick after 500 ms, then 30 ms after each previous run (fixed delay, not fixed
			// rate).
			timer.schedule(updateTask, 500, updateInterval);
			running = true;
		}
	}

	public void stop() {
		if (running) {
      try {
        sensorManager.unregisterListener(listener);
			} catch (Exception e) {}

			// A cancelled Timer cannot schedule again, so it is dropped and start() builds a new
			// one.
			timer.cancel();
			timer.purge();
			timer = null;
			running = false;
		}
	}
	
	public synchronized int getMotionFlags() {
	  if (sampleCount < MIN_SAMPLES_IN_WINDOW) {
	    return 1; // Patience
	  }
	  return motionFlags;
	}

	public synchronized int getStepCount() {
	  if (sampleCount < MIN_SAMPLES_IN_WINDOW) {
	    return -1;
	  }
	  return stepCount;
	}

	private void detectStep() {
	  if (sampleCount < MIN_SAMPLES_IN_WINDOW) {
	    return;  // Patience
	  }

	  long now = System.currentTimeMillis();

    float[] vec = new float[3];
    // Reads the accelValues reference once, so all three components come from the same stored
    // reading even if the sensor thread replaces the array.
    System.arraycopy(accelValues, 0, vec, 0, 3);
    double m = Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
    window[windowIndex] = m;
    pushHistory(m);

    windowIndex++;
	  if (windowIndex == windowSize) {
	    windowIndex = 0;

	    // var = \frac{1}{n-1}\sum _{i=1}^n(Y_i-\bar{Y})^2
	    double var = variance(window);

      final double varianceTiny = 0.3;
	    // Example: with state 0, a variance of 0.2 ORs in 0 and changes nothing, while 0.5 sets
	    // bit 1 and state 1. SensorListener is what can set state back to 0.
	    if (state == 0) {
	      if (var < varianceTiny) {
	        addMotionFlag(0);
	        state = 0;
        } else {
	        addMotionFlag(1);
	        state = 1;
        }
      } else {
	      addMotionFlag(1);
	      state = 1;
      }
    }

    // Example: history holding 11.5 earlier and 9.7 now is a drop of 1.8, which is above 1.6; if
    // more than 440 ms have passed since the last step, a step is counted.
    if (now - lastStepTime > minStepIntervalMs &&
        hasLargeSwing(varianceThreshold)) {
        stepCount++;
        lastStepTime = now;
	  }
	}

	private void pushHistory(double vecModule) {
	  vecHist[vecHistIndex % vecHist.length] = vecModule;
    vecHistIndex++;
    // Keeps vecHistIndex in 0..5, pointing at the slot the next value will fill.
    vecHistIndex %= vecHist.length;
  }

	private boolean hasLargeSwing(double limit) {
	  // tail is the newest slot. When vecHistIndex is 0, tail is -1, and adding the length wraps
	  // it: cur is (6-1)%6 = 5, and i=1 gives prev 4.
	  int tail = vecHistIndex - 1;

	  final int max = 5;
    for (int i = 1; i <= max; ++i) {
      int prev = (vecHist.length + tail - i) % vecHist.length; 
      int cur = (vecHist.length + tail) % vecHist.length;
      // True if any of the five earlier values exceeds the newest by more than limit, which is a
      // drop and not a rise.
      if (vecHist[prev] - vecHist[cur] > limit) {
        return true;
      }
    }
    return false;
	}
	
  /*
  * Low-pass filter isolates gravity; the remainder
  * is the linear acceleration.
  */
  public final static float grAlpha = 0.8f;

  private float[] removeGravity(float x, float y, float z) {
    float[] real = new float[3];
    // Each reading moves the estimate 20% toward itself. Example: from 0 with a steady x of 9.8,
    // gravity becomes 1.96 and the linear part 7.84.
    gravity[0] = grAlpha * gravity[0] + (1-grAlpha) * x;
    gravity[1] = grAlpha * gravity[1] + (1-grAlpha) * y;
    gravity[2] = grAlpha * gravity[2] + (1-grAlpha) * z;

    real[0] = x - gravity[0];
    real[1] = y - gravity[1];
    real[2]= z - gravity[2];
    
    return real;
  }

  public final static int MIN_SAMPLES_IN_WINDOW = 20; 

  private double variance(final double[] data) {
    // avg = \bar{Y} = \frac{1}{n}\sum_{i=1}^nY_i }
    double avg = 0;
    int size = data.length;
    for (int i = 0; i < size; i++) {
      avg += data[i];
    }
    avg /= size;

    // var = \frac{1}{n-1}\sum _{i=1}^n(Y_i-\bar{Y})^2 }
    double var = 0;
    for (int i = 0; i < size; i++) {
      var += (data[i] - avg) * (data[i] - avg);
    }
    // Sample variance with divisor n-1; window size 31 keeps this at 30.
    var /= size - 1;

    return var;
  }

	private synchronized void addMotionFlag(int flag) {
	  // OR only adds bits, so flag 0 changes nothing and clearMotionFlags is the only reset.
	  motionFlags |= flag;
	}

	public static float[] setAccelValues(StepCounter counter, float[] values) {
	  counter.accelValues = values;
	  return values;
	}

	public static float[] removeGravityOf(StepCounter counter, float x, float y, float z) {
	  return counter.removeGravity(x, y, z);
	}

	public static int incrementSampleCount(StepCounter counter) {
	  // Pre-increment, so the first event returns 1.
	  return ++counter.sampleCount;
	}

	public static int getState(StepCounter counter) {
	  return counter.state;
	}

	public static int setState(StepCounter counter, int state) {
	  counter.state = state;
	  return state;
	}

	public static void runDetectStep(StepCounter counter) {
	  counter.detectStep();
	}

	public synchronized void clearMotionFlags() {
	  motionFlags = 0;
	}

}

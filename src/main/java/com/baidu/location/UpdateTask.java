/*
 * TimerTask that runs StepCounter step detection on each tick of the counter's timer thread.
 */
package com.baidu.location;

import java.util.TimerTask;

public class UpdateTask extends TimerTask {
  public final StepCounter owner;

  public UpdateTask(StepCounter owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    StepCounter.runDetectStep(owner);
  }
}

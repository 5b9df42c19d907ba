/*
 * Counts seconds toward a duration while running; update adds frame time and stops the timer once
 * elapsed reaches the duration.
 */
package com.rennorio.jewelrycolumns.storage;

public class Timer {

  private float elapsed;
  private float duration;
  private boolean running;

  public Timer() {
    reset();
  }

  public void start(float duration) {
    this.running = true;
    this.elapsed = 0f;
    this.duration = duration;
  }

  public void update(float delta) {
    if (running) {
      elapsed += delta;
      if (elapsed >= duration) {
        running = false;
      }
    }
  }

  public void restart() {
    this.running = true;
    this.elapsed = 0f;
  }

  public void stop() {
    this.running = false;
  }

  /**
   * Checks elapsed rather than running, so a timer halted early with stop() stays unfinished, and
   * a fresh one (0 of 1 second) is not finished.
   */
  public boolean isFinished() {
    return elapsed >= duration;
  }

  public void reset() {
    running = false;
    elapsed = 0f;
    duration = 1f;
  }
}

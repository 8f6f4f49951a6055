/*
 * A Runnable whose run does nothing: it carries a PreviewEnabledTransform for toString and exposes
 * the synchronizer's exclusive owner thread through a static setter.
 */
package app.tasks;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {
  public final PreviewEnabledTransform delegate;
  public static void setOwnerThread(OwnedRunnable runnable, Thread owner){runnable.setExclusiveOwnerThread(owner);}

  public OwnedRunnable(PreviewEnabledTransform task) {
    this.delegate = task;
  }

  @Override
  public void run() {
  }

  @Override
  public String toString() {
    return this.delegate.toString();
  }
}

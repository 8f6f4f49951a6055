/*
 * Creates a java.util.logging Logger named after the given class on the first request and caches
 * it for later calls.
 */
package app.tasks;

import java.util.logging.Logger;

public final class LazyLogger {
  public final String name;
  public final Object lock = new Object();
  public volatile Logger logger;

  public LazyLogger(Class<?> clazz) {
    this.name = clazz.getName();
  }

  public final Logger getLogger() {
    Logger value = this.logger;
    if (value != null) {
      return value;
    }
    // The volatile field is checked again under the lock, so concurrent first calls create only
    // one logger.
    synchronized (this.lock) {
      Logger inner = this.logger;
      if (inner == null) {
        inner = Logger.getLogger(this.name);
        this.logger = inner;
      }
      return inner;
    }
  }
}

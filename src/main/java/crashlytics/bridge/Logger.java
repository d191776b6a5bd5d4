/*
 * Writes Android log messages under one tag, dropping any message whose level is below the
 * instance threshold unless the platform enables that level for the tag.
 */
package crashlytics.bridge;

import android.util.Log;

public class Logger {
  final static Logger DEFAULT_INSTANCE = new Logger("FirebaseCrashlytics");
  private final String tag;
  private int minLevel;

  public Logger(String tag) {
    this.tag = tag;
    // With INFO as the threshold, info, warn and error pass by default; debug and verbose need the
    // platform tag setting.
    this.minLevel = Log.INFO;
  }

  /**
   * E.g. DEBUG (3) is below INFO (4), so a debug message is written only when Log.isLoggable
   * reports DEBUG enabled for the tag.
   */
  private boolean isLoggable(int level) {
    return this.minLevel <= level || Log.isLoggable(this.tag, level);
  }

  public static Logger getInstance() {
    return DEFAULT_INSTANCE;
  }

  public void debug(String msg) {
    this.debug(msg, null);
  }

  public void debug(String msg, Throwable tr) {
    if (this.isLoggable(Log.DEBUG)) {
      Log.d(this.tag, msg, tr);
    }
  }

  public void error(String msg) {
    this.error(msg, null);
  }

  public void error(String msg, Throwable tr) {
    if (this.isLoggable(Log.ERROR)) {
      Log.e(this.tag, msg, tr);
    }
  }

  public void info(String msg) {
    this.info(msg, null);
  }

  public void info(String msg, Throwable tr) {
    if (this.isLoggable(Log.INFO)) {
      Log.i(this.tag, msg, tr);
    }
  }

  public void verbose(String msg) {
    this.verbose(msg, null);
  }

  public void verbose(String msg, Throwable tr) {
    if (this.isLoggable(Log.VERBOSE)) {
      Log.v(this.tag, msg, tr);
    }
  }

  public void warn(String msg) {
    this.warn(msg, null);
  }

  public void warn(String msg, Throwable tr) {
    if (this.isLoggable(Log.WARN)) {
      Log.w(this.tag, msg, tr);
    }
  }
}

/*
 * Sends every log call, whatever alias it uses, into one static write. That method filters by the
 * shared instance's level and console flag, formats the message printf-style, appends any stack
 * trace and prints the result to logcat under one fixed tag. Callers never construct a Logger;
 * calling setLogLevel on the instance from getInstance changes filtering for every caller at once.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.util.Log;

/**
 * The app's log: printf-style messages at a level, written to logcat under one tag. The tree calls
 * it under several short names; each hands on to {@link #write}.
 */
public final class Logger {
  private static final String TAG = "LizhiFM";
  private static final Logger INSTANCE = new Logger();

  /**
   * Starts at VERBOSE, Android's lowest level, so nothing is filtered until setLogLevel raises it.
   */
  private int logLevel = Log.VERBOSE;
  /**
   * While this is false, write drops every message whatever its level.
   */
  private boolean writeToConsole = true;

  public static Logger getInstance() {
    return INSTANCE;
  }

  /** Messages below the level are dropped; console output is switched by the flag. */
  public void setLogLevel(int level, boolean console) {
    this.logLevel = level;
    this.writeToConsole = console;
  }

  static void write(int level, Throwable t, Object msg, Object... args) {
    // The check runs before formatting, so a filtered call costs little. For example, with the
    // level set to Log.WARN (5), a debug call at Log.DEBUG (3) returns here.
    if (level < INSTANCE.logLevel || !INSTANCE.writeToConsole) {
      return;
    }
    String text = format(msg, args);
    if (t != null) {
      // The trace goes on its own line. The Throwable-only variants pass an empty message, so
      // their text starts with the newline followed by the trace.
      text = text + '\n' + Log.getStackTraceString(t);
    }
    Log.println(level, TAG, text);
  }

  static String format(Object msg, Object... args) {
    String text = String.valueOf(msg);
    // A null msg becomes "null". With no args the text is returned as it is, so a plain message
    // containing a percent sign prints unchanged.
    if (args == null || args.length == 0) {
      return text;
    }
    try {
      return String.format(text, args);
    } catch (RuntimeException e) {
      return text;
    }
  }

  public static void verbose(String msg, Object... args) { write(Log.VERBOSE, null, msg, args); }
  public static void logVerbose(String msg, Object... args) { write(Log.VERBOSE, null, msg, args); }

  /**
   * The one-argument form leaves args empty, so format only turns the object into its string.
   */
  public static void debug(Object msg) { write(Log.DEBUG, null, msg); }
  public static void debug(String msg, Object... args) { write(Log.DEBUG, null, msg, args); }
  public static void debug(Throwable t, String msg, Object... args) { write(Log.DEBUG, t, msg, args); }
  public static void d(String msg, Object... args) { write(Log.DEBUG, null, msg, args); }
  public static void logDebug(String msg, Object... args) { write(Log.DEBUG, null, msg, args); }
  public static void log(String msg, Object... args) { write(Log.DEBUG, null, msg, args); }
  public static void logFormat(String msg, Object... args) { write(Log.DEBUG, null, msg, args); }
  public static void debugException(Throwable t, String msg, Object... args) { write(Log.DEBUG, t, msg, args); }
  public static void dump(Object value) { write(Log.DEBUG, null, value); }

  public static void info(String msg, Object... args) { write(Log.INFO, null, msg, args); }
  public static void i(String msg, Object... args) { write(Log.INFO, null, msg, args); }
  public static void logInfo(String msg, Object... args) { write(Log.INFO, null, msg, args); }

  public static void warn(String msg, Object... args) { write(Log.WARN, null, msg, args); }

  public static void error(String msg, Object... args) { write(Log.ERROR, null, msg, args); }
  public static void error(Throwable t) { write(Log.ERROR, t, ""); }
  public static void error(Throwable t, String msg, Object... args) { write(Log.ERROR, t, msg, args); }
  public static void e(String msg, Object... args) { write(Log.ERROR, null, msg, args); }
  public static void e(Throwable t) { write(Log.ERROR, t, ""); }
  public static void logError(Throwable t, String msg, Object... args) { write(Log.ERROR, t, msg, args); }
  public static void logException(Throwable t) { write(Log.ERROR, t, ""); }
  public static void logException(Throwable t, String msg, Object... args) { write(Log.ERROR, t, msg, args); }
  public static void logExceptionMessage(Throwable t, String msg, Object... args) { write(Log.ERROR, t, msg, args); }
  public static void exception(Throwable t) { write(Log.ERROR, t, ""); }
  public static void printException(Throwable t) { write(Log.ERROR, t, ""); }
  public static void printErrStackTrace(Throwable t) { write(Log.ERROR, t, ""); }
  public static void logThrowable(Throwable t) { write(Log.ERROR, t, ""); }
}

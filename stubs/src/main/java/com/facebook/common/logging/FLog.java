// Stand-in for fbcore's FLog (not on the class path): React Native's logging, sent to android.util.Log.
package com.facebook.common.logging;

import android.util.Log;
import java.util.Locale;

public class FLog {
  public static void d(String tag, String msg) { Log.d(tag, msg); }
  public static void d(String tag, String msg, Object a1) { Log.d(tag, String.format(Locale.ROOT, msg, a1)); }
  public static void d(String tag, String msg, Object a1, Object a2) { Log.d(tag, String.format(Locale.ROOT, msg, a1, a2)); }
  public static void d(String tag, String msg, Object a1, Object a2, Object a3) { Log.d(tag, String.format(Locale.ROOT, msg, a1, a2, a3)); }
  public static void d(String tag, String msg, Object a1, Object a2, Object a3, Object a4) { Log.d(tag, String.format(Locale.ROOT, msg, a1, a2, a3, a4)); }
  public static void d(String tag, String msg, Throwable tr) { Log.d(tag, msg, tr); }
  public static void d(String tag, String msg, Object... args) { Log.d(tag, String.format(Locale.ROOT, msg, args, args)); }
  public static void e(Class<?> cls, String msg, Throwable tr) { Log.e(cls.getSimpleName(), msg, tr); }
  public static void e(String tag, String msg) { Log.e(tag, msg); }
  public static void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
  public static void e(String tag, String msg, Object... args) { Log.e(tag, String.format(Locale.ROOT, msg, args, args)); }
  public static void e(String tag, Throwable tr, String msg, Object... args) { Log.e(tag, String.format(Locale.ROOT, msg, args, args), tr); }
  public static void i(String tag, String msg) { Log.i(tag, msg); }
  public static void i(String tag, String msg, Object a1, Object a2) { Log.i(tag, String.format(Locale.ROOT, msg, a1, a2)); }
  public static void i(String tag, String msg, Object a1, Object a2, Object a3) { Log.i(tag, String.format(Locale.ROOT, msg, a1, a2, a3)); }
  public static void i(String tag, String msg, Object... args) { Log.i(tag, String.format(Locale.ROOT, msg, args, args)); }
  public static void w(Class<?> cls, String msg) { Log.w(cls.getSimpleName(), msg); }
  public static void w(Class<?> cls, String msg, Object... args) { Log.w(cls.getSimpleName(), String.format(Locale.ROOT, msg, args, args)); }
  public static void w(String tag, String msg) { Log.w(tag, msg); }
  public static void w(String tag, String msg, Throwable tr) { Log.w(tag, msg, tr); }
  public static void w(String tag, String msg, Object... args) { Log.w(tag, String.format(Locale.ROOT, msg, args, args)); }
  public static void w(String tag, Throwable tr, String msg, Object... args) { Log.w(tag, String.format(Locale.ROOT, msg, args, args), tr); }
}

// Stand-in for infer-annotation's Assertions (not on the class path), as React Native calls it.
package com.facebook.infer.annotation;

public class Assertions {
  public static <T> T assertNotNull(T object) {
    return assertNotNull(object, "Expected object to not be null");
  }

  public static <T> T assertNotNull(T object, String explanation) {
    if (object == null) throw new AssertionError(explanation);
    return object;
  }

  public static void assertCondition(boolean condition) {
    assertCondition(condition, "Expected condition to be true");
  }

  public static void assertCondition(boolean condition, String explanation) {
    if (!condition) throw new AssertionError(explanation);
  }
}

// Stand-in for fbjni's HybridClassBase (not on the class path): a Java class that is its own native handle.
package com.facebook.jni;

public abstract class HybridClassBase extends HybridData {}

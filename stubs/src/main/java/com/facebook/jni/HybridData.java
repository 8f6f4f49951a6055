// Stand-in for fbjni's HybridData (not on the class path): a Java object's handle on its native peer.
package com.facebook.jni;

public class HybridData {
  private volatile long mNativePointer;

  public synchronized void resetNative() {
    mNativePointer = 0;
  }

  public boolean isValid() {
    return mNativePointer != 0;
  }
}

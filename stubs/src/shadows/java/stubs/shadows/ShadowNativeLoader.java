// Robolectric shadow of fbjni's NativeLoader: React Native's native libraries can't load on the JVM, so a load does nothing.
package stubs.shadows;

import com.facebook.soloader.nativeloader.NativeLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeLoader.class)
public class ShadowNativeLoader {
  @Implementation
  protected static boolean loadLibrary(String shortName) {
    return true;
  }
}

// Robolectric shadow of the SoLoader stand-in: React Native's native libraries can't load on the JVM.
package stubs.shadows;

import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static boolean loadLibrary(String shortName) {
    return true;
  }
}

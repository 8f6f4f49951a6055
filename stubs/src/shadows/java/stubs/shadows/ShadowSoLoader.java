// Robolectric shadow of SoLoader: React Native's native libraries can't load on the JVM, so nothing is set up or loaded.
package stubs.shadows;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, boolean nativeExopackage) {
  }

  @Implementation
  protected static boolean loadLibrary(String shortName) {
    return true;
  }
}

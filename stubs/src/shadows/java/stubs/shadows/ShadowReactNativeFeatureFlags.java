// Robolectric shadow of React Native's feature flags: the app's overrides kept in Java, not in the native engine.
package stubs.shadows;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsLocalAccessor;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReactNativeFeatureFlags.class)
public class ShadowReactNativeFeatureFlags {
  @Implementation
  protected static void override(ReactNativeFeatureFlagsProvider provider) {
    ReactNativeFeatureFlagsLocalAccessor accessor = new ReactNativeFeatureFlagsLocalAccessor();
    accessor.override(provider);
    ReactNativeFeatureFlags.INSTANCE.setAccessorProvider$ReactAndroid_release(() -> accessor);
  }
}

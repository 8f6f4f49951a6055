package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Preconditions;

/**
 * Holds only the static builder entry point; the private constructor blocks instantiation.
 */
public final class DaggerGalleroBarcodeScannerSDKComponent {
  private DaggerGalleroBarcodeScannerSDKComponent() {
  }

  /**
   * Creates a builder for the {@link GalleroBarcodeScannerSDKComponent}.
   */
  public static Builder builder() {
    return new Builder(0);
  }

  /**
   * Collects both modules; each setter rejects null at once, and build passes both to the
   * component constructor.
   */
  public static final class Builder {
    private AndroidModule androidModule;

    private GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule;

    private Builder() {
    }

    // Entry point used by builder(); the argument is ignored.
    public Builder(int i) {
      this();
    }

    public Builder androidModule(AndroidModule androidModule) {
      // Throws on null.
      androidModule.getClass();
      this.androidModule = androidModule;
      return this;
    }

    public Builder galleroBarcodeScannerSDKModule(
        GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule) {
      // Throws on null.
      galleroBarcodeScannerSDKModule.getClass();
      this.galleroBarcodeScannerSDKModule = galleroBarcodeScannerSDKModule;
      return this;
    }

    public GalleroBarcodeScannerSDKComponent build() {
      // Both modules go through Preconditions.checkBuilderRequirement before the component is built; a setter never called leaves
      // its field null.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      Preconditions.checkBuilderRequirement(galleroBarcodeScannerSDKModule, GalleroBarcodeScannerSDKModule.class);
      return new GalleroBarcodeScannerSDKComponentImpl(androidModule, galleroBarcodeScannerSDKModule);
    }
  }
}

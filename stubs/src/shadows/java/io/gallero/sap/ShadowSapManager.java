// Robolectric shadow standing in for SapManager's native licence check, which can't be had: it always refuses.
package io.gallero.sap;

import io.gallero.sdk.licensing.Feature;
import io.gallero.sdk.licensing.LicenseInfo;
import io.gallero.sdk.licensing.LicenseStatus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SapManager.class)
public class ShadowSapManager {
    private boolean keyInstalled;
    private SDKLicenseErrorHandler failureHandler;

    @Implementation
    protected LicenseInfo getLicenseInfo() {
        if (!keyInstalled) {
            return new LicenseInfo(LicenseStatus.FAILURE_NOT_SET, "No license key is installed.");
        }
        return new LicenseInfo(LicenseStatus.FAILURE_INVALID,
                "The license key can't be verified: the license check is not available.");
    }

    @Implementation
    protected void install(Object context, byte[] licenseBinaryStr) {
        keyInstalled = licenseBinaryStr != null;
    }

    @Implementation
    protected boolean active() {
        return false;
    }

    @Implementation
    protected boolean enabled(Feature feature) {
        return false;
    }

    /** Keeps the handler and tells it that an installed key was refused. */
    @Implementation
    protected void setLicenseFailureHandler(SDKLicenseErrorHandler handler) {
        failureHandler = handler;
        if (keyInstalled) {
            LicenseInfo info = getLicenseInfo();
            failureHandler.handle(info.getStatus(), Feature.BARCODE_SCANNER, info.getLicenseStatusMessage());
        }
    }
}

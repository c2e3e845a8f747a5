/*
 * Callback contract for reporting a boolean outcome, optionally with a message.
 */
package com.braronix.emart.licensingmaster;

public interface LicenseCallback {
    void onResult(Boolean success);

    void onResultWithMessage(Boolean success, String message);
}

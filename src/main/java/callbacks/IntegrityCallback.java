package callbacks;

import in.lansavik.android.base.playintegrity.PlayIntegrityStatus;

/**
 * Receives the outcome of a Play Integrity check: a verdict, or a failure before any verdict.
 */
public interface IntegrityCallback {
    void onStatus(PlayIntegrityStatus status, String errorMessage);

    void onResult(boolean isVerified);
}

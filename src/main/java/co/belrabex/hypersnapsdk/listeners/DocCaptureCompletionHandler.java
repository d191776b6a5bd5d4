/*
 * Callback for a finished document capture, receiving an HVError and a CaptureResult;
 * Serializable, so instances can be written with Java serialization.
 */
package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.CaptureResult;
import co.belrabex.hypersnapsdk.objects.HVError;

import java.io.Serializable;

public interface DocCaptureCompletionHandler extends Serializable {
    void onComplete(HVError error,CaptureResult captureResult);
}

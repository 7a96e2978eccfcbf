// Stands in for CameraX's CameraSelector (androidx.camera:camera-core), which no reachable
// registry serves. The stand-in device is a single back camera, so only its selector exists.
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}

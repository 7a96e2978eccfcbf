// Stands in for CameraX's UseCase (androidx.camera:camera-core), which no reachable registry
// serves. It records whether ProcessCameraProvider has bound the use case to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
    private volatile boolean bound;

    /** Called by ProcessCameraProvider when it binds or unbinds this use case. */
    public final void setBound(boolean bound) {
        this.bound = bound;
    }

    protected final boolean isBound() {
        return bound;
    }
}

// Stands in for CameraX's ImageProxy (androidx.camera:camera-core), which no reachable registry
// serves. A captured image: its planes, released by close().
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    /** Throws IllegalStateException once the image is closed. */
    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}

// Stands in for CameraX's ImageCapture (androidx.camera:camera-core), which no reachable registry
// serves. The camera is a stand-in device: the scene it faces is the picture file named by the
// system property zaldanex.camera (JPEG or any format BitmapFactory reads), or a plain grey frame
// when the property is unset. Each capture reads the scene and delivers it as a single-plane
// JPEG ImageProxy, as in-memory capture does.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_CAMERA_CLOSED = 3;

    private static final String SCENE_PROPERTY = "zaldanex.camera";

    private final int captureMode;

    private ImageCapture(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    /** Captures the scene now and hands the result or the failure to callback on executor. */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        if (!isBound()) {
            ImageCaptureException e = new ImageCaptureException(
                    ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null);
            executor.execute(() -> callback.onError(e));
            return;
        }
        byte[] jpeg;
        try {
            jpeg = captureScene();
        } catch (IOException e) {
            ImageCaptureException failure =
                    new ImageCaptureException(ERROR_CAPTURE_FAILED, e.getMessage(), e);
            executor.execute(() -> callback.onError(failure));
            return;
        }
        ImageProxy image = new JpegImage(jpeg);
        executor.execute(() -> callback.onCaptureSuccess(image));
    }

    private static byte[] captureScene() throws IOException {
        String path = System.getProperty(SCENE_PROPERTY);
        if (path == null || path.isEmpty()) {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            return toJpeg(frame);
        }
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        // A JPEG starts with the SOI marker FF D8 and is delivered as it is.
        if (bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            return bytes;
        }
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (picture == null) {
            throw new IOException("Not a picture: " + path);
        }
        return toJpeg(picture);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** A single plane holding the whole JPEG. */
    private static final class JpegImage implements ImageProxy {
        private final ByteBuffer buffer;
        private boolean closed;

        JpegImage(byte[] jpeg) {
            buffer = ByteBuffer.wrap(jpeg).asReadOnlyBuffer();
        }

        @Override
        public synchronized PlaneProxy[] getPlanes() {
            if (closed) {
                throw new IllegalStateException("Image is already closed");
            }
            return new PlaneProxy[] {() -> buffer};
        }

        @Override
        public synchronized void close() {
            closed = true;
        }
    }

    public abstract static class OnImageCapturedCallback {
        /** The receiver owns image and must close it; by default it is closed unread. */
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MAXIMIZE_QUALITY;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode);
        }
    }
}

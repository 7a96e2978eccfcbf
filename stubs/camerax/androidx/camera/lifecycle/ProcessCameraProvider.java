// Stands in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle), which no
// reachable registry serves. One provider per process opens the stand-in camera for use cases
// bound to a lifecycle; they stay bound until unbindAll or until that lifecycle is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    /** Bound use cases and the lifecycle each is bound to. */
    private final Map<UseCase, LifecycleOwner> bound = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    /** The stand-in camera needs no setup, so the future is already complete. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public synchronized void bindToLifecycle(
            LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("The lifecycle is destroyed");
        }
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbindOwnedBy(source);
            }
        });
        for (UseCase useCase : useCases) {
            useCase.setBound(true);
            bound.put(useCase, lifecycleOwner);
        }
    }

    public synchronized void unbindAll() {
        for (UseCase useCase : bound.keySet()) {
            useCase.setBound(false);
        }
        bound.clear();
    }

    private synchronized void unbindOwnedBy(LifecycleOwner owner) {
        Iterator<Map.Entry<UseCase, LifecycleOwner>> it = bound.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UseCase, LifecycleOwner> entry = it.next();
            if (entry.getValue() == owner) {
                entry.getKey().setBound(false);
                it.remove();
            }
        }
    }
}

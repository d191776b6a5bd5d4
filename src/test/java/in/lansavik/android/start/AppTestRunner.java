package in.lansavik.android.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Robolectric as the host of the app: like the system, it installs the manifest's content
 * providers (androidx.startup's InitializationProvider, which starts WorkManager) before it calls
 * the manifest's Application.onCreate. Robolectric leaves that off unless asked. Each test also
 * runs in a sandbox of its own, as each start of the app runs in a process of its own: the app's
 * singletons and static registries start empty, as they do on a device. Google Play services are
 * there, as on a device with the Play Store (PlayServices), with their push service (PushService),
 * text and barcode readers (VisionServices) and map renderer (MapRenderer).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        try {
            Field manager = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
            manager.setAccessible(true);
            Object sandboxes = manager.get(this);
            Field cache = SandboxManager.class.getDeclaredField("sandboxesByKey");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(sandboxes)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return super.getSandbox(method);
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        List<Class<?>> all = new ArrayList<>(Arrays.asList(shadows));
        all.addAll(Arrays.asList(PlayServices.SHADOWS));
        all.addAll(Arrays.asList(PushService.SHADOWS));
        all.addAll(Arrays.asList(VisionServices.SHADOWS));
        all.addAll(Arrays.asList(MapRenderer.SHADOWS));
        return all.toArray(new Class<?>[0]);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class)
                .invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}

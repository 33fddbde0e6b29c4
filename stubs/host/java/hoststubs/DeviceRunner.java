/*
 * Stand-in for the device the game runs on. Robolectric runs Android SDK 35 only; this runner makes
 * the host report the device's API level (Build.VERSION.SDK_INT) before the game's Application
 * starts: the level a test or test class names with @DeviceRunner.Api, else the device.sdk system
 * property, else the host's own level.
 */
package hoststubs;

import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.util.ReflectionHelpers;

public class DeviceRunner extends RobolectricTestRunner {

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.TYPE, ElementType.METHOD })
    public @interface Api {
        int value();
    }

    private int hostLevel = 0;

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> version = sandbox.bootstrappedClass(Build.VERSION.class);
        Field sdkInt = version.getField("SDK_INT");
        if (hostLevel == 0) {
            hostLevel = sdkInt.getInt(null);
        }
        Api api = method.getAnnotation(Api.class);
        if (api == null) {
            api = getTestClass().getJavaClass().getAnnotation(Api.class);
        }
        int level = api != null ? api.value() : Integer.getInteger("device.sdk", hostLevel);
        // Robolectric picks its native runtime by the API level: load it as the host first.
        sandbox.bootstrappedClass(DefaultNativeRuntimeLoader.class).getMethod("injectAndLoad").invoke(null);
        // Only the reported number changes here: framework code still runs as the SDK Robolectric
        // loaded, unlike a real device of that level.
        ReflectionHelpers.setStaticField(version, "SDK_INT", level);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
